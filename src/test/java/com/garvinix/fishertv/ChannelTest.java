/*
 * Drives the channel screens under Robolectric against the four channels Host serves and loads.
 * Each test starts from reset shared statics and a fresh StubServer, opens SearchProgramActivity
 * with a category position and reads rows straight from its adapter. The app's background work is
 * awaited with Host.until, which keeps idling the main looper.
 */
package com.garvinix.fishertv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dengzer.mobiletv.util.BaiduPlayLibUtil;
import com.garvinix.fishertv.activity.BaiduPlayerActivity;
import com.garvinix.fishertv.activity.HuiFangAcctivity;
import com.garvinix.fishertv.activity.LocalProgramSelectAcctivity;
import com.garvinix.fishertv.activity.RoutLineSelectAcctivity;
import com.garvinix.fishertv.activity.SearchProgramActivity;
import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.model.TVAdressModel;
import com.garvinix.fishertv.model.TVModel;
import com.garvinix.fishertv.service.DBServices;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import norneno.three.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The category list and its search, favourites, provinces, the row's guide line, play and line select. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	private StubServer server;

	/**
	 * Statics are reset before loading, so favourites, caches and replay keys from an earlier test
	 * cannot leak in.
	 */
	@Before
	public void setUp() throws Throwable {
		Host.reset();
		server = Host.serveAndLoad();
	}

	@After
	public void tearDown() {
		// Stopping the server after each test lets the next setUp start its own.
		server.stop();
	}

	/**
	 * position picks the category and shengfen the province. In these tests, 11 lists all
	 * channels, 10 lists the favourites, 1 lists only 北京新闻广播, and 9 comes from the province
	 * screen.
	 */
	private static SearchProgramActivity list(int position, String shengfen) {
		return Robolectric.buildActivity(SearchProgramActivity.class,
				new Intent().putExtra("position", position).putExtra("shengfen", shengfen)).setup().get();
	}

	/**
	 * Builds the row from the adapter with no recycled view, so each call yields a fresh row.
	 */
	private static View row(Activity activity, int index) {
		ListView list = (ListView) activity.findViewById(R.id.gridview);
		return list.getAdapter().getView(index, null, list);
	}

	@Test
	public void categoryListFiltersByNamePinyinAndInitials() {
		assertEquals("[北京新闻广播]", Host.rows((ListView) list(1, "").findViewById(R.id.gridview)).toString());
		SearchProgramActivity all = list(11, "");
		ListView grid = (ListView) all.findViewById(R.id.gridview);
		assertEquals(4, grid.getAdapter().getCount());
		EditText text = (EditText) all.findViewById(R.id.txt_content);
		// The box filters as its text changes: by Chinese name here, then by full pinyin, then by
		// initials.
		text.setText("河北");
		assertEquals("[河北交通广播, 河北音乐广播]", Host.rows(grid).toString());
		text.setText("beijing");
		assertEquals("[北京卫视, 北京新闻广播]", Host.rows(grid).toString());
		// Spaces around the text are ignored.
		text.setText(" hbjt ");
		assertEquals("[河北交通广播]", Host.rows(grid).toString());
		// A prefix of the initials is enough: hbj matches hbjtgb but not hbyygb.
		text.setText("hbj");
		assertEquals("[河北交通广播]", Host.rows(grid).toString());
		TVModel tv = new TVModel();
		tv.name = "河北经济广播";
		tv.pinyinFirst = "hbjjgb";
		tv.addressList.add(new TVAdressModel());
		// Adds a channel to the database. Pressing search re-reads it, and with hbj still typed
		// the expected list holds only the new channel.
		new DBServices(all).UpdatePrograme(Arrays.asList(tv));
		all.findViewById(R.id.btn_search).performClick();
		assertEquals("[河北经济广播]", Host.rows(grid).toString());
	}

	@Test
	public void starAndPlayerButtonKeepFavourites() {
		// Row 0 is 北京卫视. On the first tap its gray star turns green, with a success toast and the
		// name added to Global.collectionNames.
		View row = row(list(11, ""), 0);
		ImageView star = (ImageView) row.findViewById(R.id.ivMark);
		assertEquals(R.drawable.star_gray, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.star_green, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals("[北京卫视]", Global.collectionNames.toString());
		SearchProgramActivity collected = list(10, "");
		// The favourites list shows the starred channel once search is pressed.
		collected.findViewById(R.id.btn_search).performClick();
		assertEquals("[北京卫视]", Host.rows((ListView) collected.findViewById(R.id.gridview)).toString());
		star.performClick();
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		// A second tap un-stars the channel and leaves no favourite in the database.
		assertEquals(0, new DBServices(star.getContext()).GetCollectTVNames().size());

		// The player's collect button works on the same favourites: its background turns green,
		// and a new favourites list shows the channel without pressing search.
		BaiduPlayerActivity player = Robolectric.buildActivity(BaiduPlayerActivity.class, new Intent()
				.putExtra("uriPath", "http://storage.example/live/hbyy").putExtra("tv_name", "河北音乐广播")
				.putExtra("description", "").putExtra("tv_key", "")).setup().get();
		View collect = player.findViewById(R.id.btnCollect);
		collect.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.star_green, shadowOf(collect.getBackground()).getCreatedFromResId());
		assertEquals("[河北音乐广播]", Host.rows((ListView) list(10, "").findViewById(R.id.gridview)).toString());
		collect.performClick();
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Global.collectionNames.size());
	}

	@Test
	public void aProvinceListsItsChannels() {
		// The second hotword of the first line is 河北. Tapping it opens SearchProgramActivity at
		// position 9, which lists both Hebei channels.
		Activity provinces = Robolectric.buildActivity(LocalProgramSelectAcctivity.class).setup().get();
		LinearLayout words = (LinearLayout) provinces.findViewById(R.id.llHotwords);
		ViewGroup line = (ViewGroup) words.getChildAt(0);
		TextView hebei = (TextView) ((ViewGroup) line.getChildAt(1)).findViewById(R.id.tvHotword);
		assertEquals("河北", hebei.getText().toString());
		hebei.performClick();
		Intent intent = shadowOf(provinces).getNextStartedActivity();
		assertEquals(9, intent.getIntExtra("position", -1));
		Activity local = Robolectric.buildActivity(SearchProgramActivity.class, intent).setup().get();
		assertEquals("[河北交通广播, 河北音乐广播]", Host.rows((ListView) local.findViewById(R.id.gridview)).toString());
	}

	@Test
	public void rowShowsWhatIsOnAirAndNext() throws Exception {
		ListView list = (ListView) list(11, "").findViewById(R.id.gridview);
		// Row 1 is 北京新闻广播, whose guide holds 早间新闻 at 00:00 and 午夜新闻 at 23:59. The line fills in
		// only after a background fetch, which is why the test waits.
		View row = list.getAdapter().getView(1, null, list);
		TextView line = (TextView) row.findViewById(R.id.txtDescription);
		Host.until(() -> line.getText().length() > 0);
		assertEquals("正在播出:早间新闻      即将播出:午夜新闻", line.getText().toString());
		// a recycled row for a channel without a guide shows neither the last line nor a late one
		list.getAdapter().getView(2, row, list);
		assertEquals("", line.getText().toString());
		// With the cache emptied, binding row 1 starts a new fetch, and then the same view is
		// rebound to row 2 before the guide arrives.
		Global.tvProgramMap.clear();
		list.getAdapter().getView(1, row, list);
		list.getAdapter().getView(2, row, list);
		// Waits for the fetch to land in Global.tvProgramMap, then sleeps and drains the main
		// looper so any posted update has run before the check.
		Host.until(() -> Global.tvProgramMap.containsKey("bjxw"));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", line.getText().toString());
	}

	@Test
	public void firstPlayFetchesTheDecoderThenPlaysTheFirstSource() throws Exception {
		SearchProgramActivity all = list(11, "");
		View play = row(all, 0).findViewById(R.id.ivPlay);
		// The first play tap only asks to download the decoder library; no activity starts before
		// the user confirms.
		play.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("第一次使用需要初始化解码库，约3M。赶紧体验吧", shadowOf(confirm).getMessage().toString());
		assertEquals(null, shadowOf(all).getNextStartedActivity());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming shows a progress dialog while the download runs; when it ends, a new alert
		// with the success message replaces the confirmation.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertEquals("恭喜，解码库初始化完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With the library in place, a tap starts the player on 北京卫视's first source.
		play.performClick();
		Intent intent = shadowOf(all).getNextStartedActivity();
		assertEquals(BaiduPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://storage.example/live/bjws1", intent.getStringExtra("uriPath"));
	}

	@Test
	public void aFailedDecoderDownloadIsReportedOnScreen() throws Exception {
		SearchProgramActivity all = list(11, "");
		// a dangling link where the library goes: the write fails, and no player starts
		File lib = new File(BaiduPlayLibUtil.getLibDir(all), "libcyberplayer.so");
		Files.createSymbolicLink(lib.toPath(), new File(lib.getParentFile(), "missing/lib").toPath());
		row(all, 0).findViewById(R.id.ivPlay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the failure alert rather than a fixed time, because the download completes
		// only after the main looper has been idled.
		Host.until(() -> "下载解码库失败，请重新下载".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(null, shadowOf(all).getNextStartedActivity());
	}

	@Test
	public void lineSelectPlaysTheTappedSourceAndOpensReplay() {
		// The replay key goes in before the row is tapped, because the line screen checks
		// Global.huikanMap in onCreate.
		Global.huikanMap.put("北京卫视", "btv1");
		SearchProgramActivity all = list(11, "");
		row(all, 0).performClick();
		Intent intent = shadowOf(all).getNextStartedActivity();
		assertEquals(RoutLineSelectAcctivity.class.getName(), intent.getComponent().getClassName());
		Activity lines = Robolectric.buildActivity(RoutLineSelectAcctivity.class, intent).setup().get();
		LinearLayout sources = (LinearLayout) lines.findViewById(R.id.lyt_routline);
		// Child 1 is the second source, 线路2; tapping it passes that source's url to the player.
		assertEquals("线路2", ((TextView) sources.getChildAt(1)).getText().toString());
		sources.getChildAt(1).performClick();
		assertEquals("http://storage.example/live/bjws2", shadowOf(lines).getNextStartedActivity().getStringExtra("uriPath"));
		View replay = lines.findViewById(R.id.btn_huikan);
		assertEquals(View.VISIBLE, replay.getVisibility());
		// The replay button carries the channel name and the key put in above.
		replay.performClick();
		intent = shadowOf(lines).getNextStartedActivity();
		assertEquals(HuiFangAcctivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("btv1", intent.getStringExtra("key"));
		assertEquals("北京卫视", intent.getStringExtra("name"));
		// A channel without a replay key leaves the button GONE.
		lines = Robolectric.buildActivity(RoutLineSelectAcctivity.class,
				new Intent().putExtra("tv_name", "河北音乐广播")).setup().get();
		assertEquals(View.GONE, lines.findViewById(R.id.btn_huikan).getVisibility());
	}
}
