/*
 * Checks DBServices and HtmlHelper directly, with no screen. setUp loads four channels through
 * UpdatePrograme, each with one empty source and a province that is set, blank or repeated. The
 * tests query those channels by category keys, by province, as favourites and across later
 * updates. Other tests round-trip a channel through PullBuildXMLService and DOMPersonService and
 * check HtmlHelper's on-air index and date conversions.
 */
package com.garvinix.fishertv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.helper.HtmlHelper;
import com.garvinix.fishertv.helper.KeyManager;
import com.garvinix.fishertv.model.DOMPersonService;
import com.garvinix.fishertv.model.ProgrameTimeModel;
import com.garvinix.fishertv.model.PullBuildXMLService;
import com.garvinix.fishertv.model.TVAdressModel;
import com.garvinix.fishertv.model.TVModel;
import com.garvinix.fishertv.service.DBServices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: DBServices' queries and favourites, and HtmlHelper's guide index and dates. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private DBServices service;

	@Before
	public void setUp() {
		Host.reset();
		service = new DBServices(RuntimeEnvironment.getApplication());
		service.UpdatePrograme(Arrays.asList(tv("河北音乐广播", "河北"), tv("经典金曲", "北京"), tv("河北卫视", ""),
				tv("北京新闻广播", "北京")));
	}

	private static TVModel tv(String name, String shengfen) {
		TVModel tv = new TVModel();
		tv.name = name;
		tv.Shengfen = shengfen;
		// A channel whose addressList is null makes UpdatePrograme fail, as a later test shows, so
		// each channel built here carries one empty source.
		tv.addressList.add(new TVAdressModel());
		return tv;
	}

	@Test
	public void categoryKeysMatchAnyKeyAndCountAgrees() {
		List<String> music = service.GetTVNames(0, KeyManager.GetTVKeyList(0), "", "");
		assertEquals("[河北音乐广播, 经典金曲]", music.toString());
		// GetTVNames and GetTVNamesCount must agree for the same keys. Key list 11 counts all four
		// channels.
		assertEquals(2, service.GetTVNamesCount(0, KeyManager.GetTVKeyList(0), ""));
		assertEquals(4, service.GetTVNamesCount(0, KeyManager.GetTVKeyList(11), ""));
		// With first argument 1 an empty key list gives nothing, while with first argument 0 an
		// empty list gives all four, as the province test shows.
		assertEquals(0, service.GetTVNames(1, new ArrayList<String>(), "", "").size());
	}

	@Test
	public void provinceMatchesByFieldOrByName() {
		// 河北卫视 has a blank Shengfen yet is returned, so a province also matches on the channel
		// name. A null province applies no filter in GetTVNames, but GetTVNamesByShengfen returns
		// nothing for it.
		assertEquals("[河北卫视, 河北音乐广播]", service.GetTVNames(0, new ArrayList<String>(), "", "河北").toString());
		assertEquals(4, service.GetTVNames(0, new ArrayList<String>(), "", null).size());
		assertEquals(0, service.GetTVNamesByShengfen(0, new ArrayList<String>(), "", null).size());
		// Each non-blank province appears once, in load order: the blank one is dropped and the
		// second 北京 is not repeated.
		assertEquals("[河北, 北京]", service.GetShengfenList().toString());
	}

	@Test
	public void favouritesAreMirroredInGlobal() {
		service.AddCollectTV("经典金曲");
		// A repeated add keeps one entry, and a name with no channel row is still stored.
		// Global.collectionNames follows the stored list.
		service.AddCollectTV("经典金曲");
		service.AddCollectTV("已下线频道");
		assertEquals("[经典金曲, 已下线频道]", Global.collectionNames.toString());
		assertEquals("[经典金曲, 已下线频道]", service.GetCollectTVNames().toString());
		// Called with an argument, here an empty string, only the favourite that is a loaded
		// channel comes back.
		assertEquals("[经典金曲]", service.GetCollectTVNames("").toString());
		service.DeleteCollectTV("经典金曲");
		assertFalse(service.IsTVExistCollect("经典金曲"));
		assertEquals("[已下线频道]", Global.collectionNames.toString());
	}

	@Test
	public void updateReplacesTheRowsAndVersionIsKept() {
		assertEquals("", service.GetTVAddrVersion());
		service.ChangeTVAddrVersion("20140310a");
		assertEquals("20140310a", service.GetTVAddrVersion());
		// A null Shengfen is accepted, and a successful update replaces the earlier four rows
		// rather than adding to them.
		assertTrue(service.UpdatePrograme(Arrays.asList(tv("新台", null))));
		assertEquals("[新台]", service.GetTVNames(0).toString());
		// A description that was never set reads back as the string "null", not as a null
		// reference.
		assertEquals("null", service.GetTVDescription("新台"));
		TVModel noSources = tv("坏台", "");
		noSources.addressList = null;
		// One channel with no source list fails the whole batch and leaves the old rows, so 另一台 is
		// not added either. An empty batch also returns false, yet it does clear the table.
		assertFalse(service.UpdatePrograme(Arrays.asList(tv("另一台", ""), noSources)));
		assertEquals("[新台]", service.GetTVNames(0).toString());
		assertFalse(service.UpdatePrograme(new ArrayList<TVModel>()));
		assertEquals(0, service.GetTVNames(0).size());
	}

	@Test
	public void aChannelWithoutDescriptionIsWrittenAndReadBack() throws Throwable {
		TVModel tv = tv("新台", "北京");
		tv.addressList.get(0).addressname = "线路1";
		tv.addressList.get(0).url = "http://storage.example/live/x";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PullBuildXMLService().buildXML(Arrays.asList(tv), out);
		TVModel back = DOMPersonService.getTVModels(new ByteArrayInputStream(out.toByteArray())).get(0);
		assertEquals("新台", back.name);
		// The written channel had no description, and reading it back gives an empty string.
		assertEquals("", back.description);
		assertEquals("http://storage.example/live/x", back.addressList.get(0).url);
	}

	private static ProgrameTimeModel at(int hour, int minute) {
		ProgrameTimeModel model = new ProgrameTimeModel();
		model.hour = hour;
		model.minute = minute;
		return model;
	}

	@Test
	public void onAirIndexIsTheLastStartedProgramme() {
		Calendar now = Calendar.getInstance();
		ProgrameTimeModel current = at(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		// The on-air index is the last programme whose start is not after now. Hour -1 has
		// started, the current minute counts as started and hour 24 has not, which gives 1.
		assertEquals(1, HtmlHelper.GetOnShowingProgrameIndex(Arrays.asList(at(-1, 0), current, at(24, 0))));
		assertEquals(0, HtmlHelper.GetOnShowingProgrameIndex(Arrays.asList(current)));
		// A list whose first entry is still ahead gives -1 even though a later entry has started,
		// so lists are expected in start order.
		assertEquals(-1, HtmlHelper.GetOnShowingProgrameIndex(Arrays.asList(at(24, 0), at(-1, 0))));
		assertNull(HtmlHelper.GetOnShowingPrograme(new ArrayList<ProgrameTimeModel>()));
	}

	@Test
	public void datesAreParsedAndPadded() {
		// StringTODate takes a 1-based month, and single-digit fields are zero-padded on output. A
		// string not in yyyyMMdd form gives null.
		assertEquals("2020-03-05 09:07", HtmlHelper.DateToYYYYMMDDHHMMStr(HtmlHelper.StringTODate(2020, 3, 5, 9, 7)));
		assertEquals("20140117", HtmlHelper.DateToStr(HtmlHelper.StringTODate("20140117")));
		assertNull(HtmlHelper.StringTODate("today"));
	}
}
