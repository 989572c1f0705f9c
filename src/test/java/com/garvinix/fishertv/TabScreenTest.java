/*
 * Tests TV_MainActivity, which is built only after the TV_EntryActivity splash has queued its next
 * screen, and its tab row, where each tab child swaps the fragment in frag_container. Helpers
 * click a tab, apply the pending fragment transactions and read the fragment's type argument. The
 * tests check the download on start and the type each tab carries. They also follow the province
 * path from the local tab into SearchProgramActivity and the More tab's list update and remove-ad
 * button.
 */
package com.garvinix.fishertv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinix.fishertv.activity.RemoveADActivity;
import com.garvinix.fishertv.activity.SearchProgramActivity;
import com.garvinix.fishertv.activity.TV_EntryActivity;
import com.garvinix.fishertv.activity.TV_MainActivity;
import com.garvinix.fishertv.frag.LocalProgramFrag;
import com.garvinix.fishertv.frag.MoreFrag;
import com.garvinix.fishertv.frag.SearchProgramFrag;
import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.service.DBServices;

import norneno.three.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The tab screen (with the provinces from its local tab and remove-ads from its More tab), started once the splash has run. */
@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	private static TV_MainActivity start() throws Exception {
		// The splash runs only until it queues its next activity. TV_MainActivity is then built
		// directly, not from that intent.
		Activity splash = Robolectric.buildActivity(TV_EntryActivity.class).setup().get();
		Host.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(TV_MainActivity.class).setup().get();
	}

	private static Fragment select(TV_MainActivity tabs, int index) {
		((ViewGroup) tabs.findViewById(R.id.tabView_container)).getChildAt(index).performClick();
		// executePendingTransactions makes the tab's fragment change happen now, so
		// findFragmentById returns the new fragment.
		tabs.getSupportFragmentManager().executePendingTransactions();
		return tabs.getSupportFragmentManager().findFragmentById(R.id.frag_container);
	}

	private static int type(Fragment frag) {
		// Only list fragments carry a type argument, so this is used only on them.
		return frag.getArguments().getInt("type");
	}

	@Test
	public void startDownloadsTheChannelsListAndReselectsAllChannels() throws Exception {
		StubServer server = StubServer.start(Host.data("list_a.js", "", Host.TVS));
		try {
			// A favourite stored before start would open the favourites list, type 100, as the
			// last test shows. After this download succeeds, the all-channels list, type 101, is
			// expected instead, holding all four channels.
			new DBServices(RuntimeEnvironment.getApplication()).AddCollectTV("北京卫视");
			TV_MainActivity tabs = start();
			Host.until(() -> ShadowToast.getLatestToast() != null);
			assertEquals("获取最新节目成功", ShadowToast.getTextOfLatestToast());
			Fragment all = tabs.getSupportFragmentManager().findFragmentById(R.id.frag_container);
			assertEquals(101, type(all));
			assertEquals(4, Host.rows((ListView) all.getView().findViewById(R.id.lvProgram)).size());
			assertEquals("sj20140310a", new DBServices(tabs).GetTVAddrVersion());
		} finally {
			server.stop();
		}
	}

	@Test
	public void tabsMapToTheirListsAndTheLocalTabOpensAProvince() throws Throwable {
		StubServer server = Host.serveAndLoad();
		try {
			TV_MainActivity tabs = start();
			assertEquals(101, type(tabs.getSupportFragmentManager().findFragmentById(R.id.frag_container)));
			// Tab 0 is favourites (100), and tabs 2 to 10 carry types 0 to 8. Tab 11 is the local
			// provinces tab and tab 12 is More; tab 1 is not clicked here.
			assertEquals(100, type(select(tabs, 0)));
			for (int i = 2; i <= 10; i++)
				assertEquals(i - 2, type(select(tabs, i)));
			// Tab 3 carries type 1, whose list holds only 北京新闻广播 in the loaded data.
			assertEquals("[北京新闻广播]", Host.rows((ListView) select(tabs, 3).getView().findViewById(R.id.lvProgram)).toString());
			assertTrue(select(tabs, 12) instanceof MoreFrag);
			Fragment local = select(tabs, 11);
			assertTrue(local instanceof LocalProgramFrag);
			ListView provinces = (ListView) local.getView().findViewById(R.id.lvProgram);
			// The first province row starts SearchProgramActivity with position 9, the same number
			// as the menu slot that opens the province picker. Built from that intent, the screen
			// lists only the two 河北 channels.
			provinces.getAdapter().getView(0, null, provinces).performClick();
			Intent intent = shadowOf(tabs).getNextStartedActivity();
			assertEquals(9, intent.getIntExtra("position", -1));
			Activity hebei = Robolectric.buildActivity(SearchProgramActivity.class, intent).setup().get();
			assertEquals("[河北交通广播, 河北音乐广播]", Host.rows((ListView) hebei.findViewById(R.id.gridview)).toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void favouritesFirstAndTheMoreTabUpdatesTheListAndOffersRemoveAd() throws Throwable {
		StubServer server = Host.serveAndLoad();
		try {
			new DBServices(RuntimeEnvironment.getApplication()).AddCollectTV("北京卫视");
			TV_MainActivity tabs = start();
			assertEquals(100, type(tabs.getSupportFragmentManager().findFragmentById(R.id.frag_container)));
			View more = select(tabs, 12).getView();
			more.findViewById(R.id.program_update).performClick();
			// With no online url set, a manual update only toasts that the server is busy. Once
			// Host.online supplies url and addr_version, the same click downloads and stores v3.
			assertEquals("服务器繁忙，请稍后再试！", ShadowToast.getTextOfLatestToast());
			Host.online("url", "http://programs.example/list.js");
			Host.online("addr_version", "v3");
			more.findViewById(R.id.program_update).performClick();
			Host.until(() -> "获取最新节目成功".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("v3", new DBServices(tabs).GetTVAddrVersion());

			more.findViewById(R.id.btnRemoveAd).performClick();
			Intent intent = shadowOf(tabs).getNextStartedActivity();
			assertEquals(RemoveADActivity.class.getName(), intent.getComponent().getClassName());
			Activity removeAd = Robolectric.buildActivity(RemoveADActivity.class, intent).setup().get();
			assertEquals("尚未去除广告", ((TextView) removeAd.findViewById(R.id.txtcontent)).getText().toString());
			ADControl.Channel = "other";
			// Leaving and re-entering the More tab rebuilds its view, which is expected to hide
			// btnRemoveAd now that Channel is other.
			select(tabs, 11);
			assertEquals(View.GONE, select(tabs, 12).getView().findViewById(R.id.btnRemoveAd).getVisibility());
		} finally {
			server.stop();
		}
	}
}
