/*
 * Covers start-up: TV_EntryActivity's splash, MainActivity's first channel download, its circular
 * menu and its two-press exit. Download tests start a StubServer from Host.data with a list file
 * name, a version and channel entries. They then check the toast and what DBServices stored,
 * stopping the server in finally so a failed assertion cannot leave it running. The menu test taps
 * points on a ring around a centre and checks which screen each tap starts.
 */
package com.garvinix.fishertv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvinix.fishertv.activity.LocalProgramSelectAcctivity;
import com.garvinix.fishertv.activity.MainActivity;
import com.garvinix.fishertv.activity.MoreActivity;
import com.garvinix.fishertv.activity.NewView;
import com.garvinix.fishertv.activity.SearchProgramActivity;
import com.garvinix.fishertv.activity.TV_EntryActivity;
import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.helper.KeyManager;
import com.garvinix.fishertv.model.TVAdressModel;
import com.garvinix.fishertv.service.DBServices;

import java.util.List;

import norneno.three.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The splash, the startup download, the circle menu and the exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	@Test
	public void splashShowsVersionFillsStaticsAndOpensMainMenu() throws Exception {
		// Channel is cleared first so the later assertion shows that the splash itself sets it.
		ADControl.Channel = null;
		Host.online("url", "http://programs.example/new.js");
		// Timing from here lets the test check that the splash waits at least three seconds before
		// starting MainActivity.
		long start = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(TV_EntryActivity.class).setup().get();
		assertEquals("版本:1.0", ((TextView) splash.findViewById(R.id.txtversiton)).getText().toString());
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// returns it.
		Host.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals("shengji", ADControl.Channel);
		// Besides opening the menu, the splash is expected to fill Global.huikanMap with replay
		// keys per channel name and to copy the online url into ADControl.updateProgramurl.
		assertEquals("btv1", Global.huikanMap.get("北京卫视"));
		assertEquals("cctv4", Global.huikanMap.get("CCTV-4"));
		assertEquals("http://programs.example/new.js", ADControl.updateProgramurl);
	}

	@Test
	public void emptyDatabaseDownloadsTheBuiltInList() throws Exception {
		StubServer server = StubServer.start(Host.data("dianshizhibo/20140117.js", "", Host.TVS));
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			Host.until(() -> ShadowToast.getLatestToast() != null);
			assertEquals("获取最新节目成功", ShadowToast.getTextOfLatestToast());
			DBServices service = new DBServices(RuntimeEnvironment.getApplication());
			// The sources for 北京卫视 keep the served order: index 1 holds the second stream and
			// index 0 carries the icon key.
			List<TVAdressModel> sources = service.GetTVSources(0, "北京卫视");
			assertEquals("http://storage.example/live/bjws2", sources.get(1).url);
			assertEquals("bjws", sources.get(0).icon);
			assertEquals("20140117", service.GetTVAddrVersion());
		} finally {
			server.stop();
		}
	}

	@Test
	public void missingListFailsTheUpdate() throws Exception {
		// With no list file served, the update toasts failure and stores no version.
		StubServer server = StubServer.start(Host.data(null, ""));
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			Host.until(() -> ShadowToast.getLatestToast() != null);
			assertEquals("更新失败!", ShadowToast.getTextOfLatestToast());
			assertEquals("", new DBServices(RuntimeEnvironment.getApplication()).GetTVAddrVersion());
		} finally {
			server.stop();
		}
	}

	@Test
	public void onlineUrlAndVersionAreFetched() throws Exception {
		StubServer server = StubServer.start(Host.data("new.js", "", Host.TVS[1]));
		try {
			Host.online("url", "http://programs.example/new.js");
			Host.online("addr_version", "v2");
			// InitUpdateProgramConfig is called after both Host.online values are set, so
			// MainActivity's download uses them. The stored version becomes the online v2, and
			// only the single served channel remains.
			ADControl.InitUpdateProgramConfig(RuntimeEnvironment.getApplication());
			Robolectric.buildActivity(MainActivity.class).setup();
			Host.until(() -> ShadowToast.getLatestToast() != null);
			DBServices service = new DBServices(RuntimeEnvironment.getApplication());
			assertEquals("v2", service.GetTVAddrVersion());
			assertEquals("[北京新闻广播]", service.GetTVNames(0).toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void eachMenuImageOpensItsScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewView menu = (NewView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// Twelve slots sit evenly on the ring, starting at the top (angle -π/2) and going
		// clockwise on screen. Slot i expects extra position positions[i], except slot 9, marked
		// -1, which opens LocalProgramSelectAcctivity. For example, i=3 gives angle 0 and a tap at
		// (290, 235).
		int[] positions = { 0, 1, 2, 3, 4, 5, 6, 7, 8, -1, 10, 11 };
		// The count must equal KeyManager.tv_img so that every menu image is tapped once.
		assertEquals(KeyManager.tv_img.length, positions.length);
		for (int i = 0; i < positions.length; i++) {
			double angle = 2 * Math.PI * i / positions.length - Math.PI / 2;
			tap(menu, 160 + 130 * Math.cos(angle), 235 + 130 * Math.sin(angle));
			Intent intent = shadowOf(main).getNextStartedActivity();
			if (positions[i] < 0) {
				assertEquals(LocalProgramSelectAcctivity.class.getName(), intent.getComponent().getClassName());
			} else {
				assertEquals(SearchProgramActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(positions[i], intent.getIntExtra("position", -1));
			}
		}
		// A tap at the centre opens More, while one 80 pixels below it, between the centre and the
		// ring, starts nothing.
		tap(menu, 160, 235);
		assertEquals(MoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(menu, 160, 235 + 80);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void backTwiceFinishesTheKeptActivities() {
		// The list activity is built first so it exists when MainActivity exits. The first Back
		// only toasts and finishes nothing; the second finishes both activities.
		Activity list = Robolectric.buildActivity(SearchProgramActivity.class,
				new Intent().putExtra("position", 1).putExtra("shengfen", "")).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
		assertTrue(main.isFinishing());
	}

	/**
	 * Sends DOWN then UP at the same point and time, so the view sees a tap with no movement.
	 */
	private static void tap(NewView view, double x, double y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (float) x, (float) y, 0));
	}
}
