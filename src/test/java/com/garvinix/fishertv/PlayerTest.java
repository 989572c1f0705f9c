/*
 * Tests BaiduPlayerActivity, ProgramYuGaoFrag and HuiFangAcctivity against a StubServer taken from
 * Host.serveAndLoad in setUp and stopped in tearDown. The player tests build the activity from an
 * intent carrying uriPath, tv_name, description and tv_key. They then check the guide list and its
 * on-air row, the volume bar and mute button against AudioManager, play and pause on the
 * BVideoView, and the wake lock across pause and resume. The schedule test seeds
 * Global.tvProgramMap for two days and checks that only today's tab marks a row. The replay test
 * checks the two-hour limit and the replay URL built from the picked date and time.
 */
package com.garvinix.fishertv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.baidu.cyberplayer.core.BVideoView;
import com.garvinix.fishertv.activity.BaiduPlayerActivity;
import com.garvinix.fishertv.activity.HuiFangAcctivity;
import com.garvinix.fishertv.frag.ProgramYuGaoFrag;
import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.helper.HtmlHelper;
import com.garvinix.fishertv.model.ProgrameTimeModel;

import java.util.Calendar;
import java.util.List;

import norneno.three.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The player and the replay screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Set in setUp for each test and stopped in tearDown, so no server is left over from an
	 * earlier test.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Throwable {
		Host.reset();
		server = Host.serveAndLoad();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the controller rather than the activity so a test can drive lifecycle steps such as
	 * pause and resume. setup() has already taken the activity through create, start and resume.
	 */
	private static ActivityController<BaiduPlayerActivity> player(String tv_name) {
		return Robolectric.buildActivity(BaiduPlayerActivity.class, new Intent().putExtra("uriPath", "http://storage.example/live/x")
				.putExtra("tv_name", tv_name).putExtra("description", "").putExtra("tv_key", "")).setup();
	}

	private static BaiduPlayerActivity play(String tv_name) {
		return player(tv_name).get();
	}

	@Test
	public void playerListsTodaysGuideWithTheProgrammeOnAirMarked() throws Exception {
		BaiduPlayerActivity player = play("北京新闻广播");
		// getGlobalVisibleRect returns true only when part of the view is on screen, so these
		// checks assert that the play button and the guide list are actually shown.
		assertTrue(player.findViewById(R.id.btn_paly).getGlobalVisibleRect(new Rect()));
		assertTrue(player.findViewById(R.id.lv_yugao).getGlobalVisibleRect(new Rect()));
		// The description extra is empty, so the text expected here is a default that names the
		// channel.
		assertEquals("这里是北京新闻广播,当前频道没有任何介绍信息", ((TextView) player.findViewById(R.id.txtDescription)).getText().toString());
		ListView guide = (ListView) player.findViewById(R.id.lv_yugao);
		Host.until(() -> guide.getAdapter() != null);
		// This channel's guide is expected to hold two rows, with row 0 on air.
		assertEquals(2, guide.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row, so its background shows the
		// adapter's own choice for that position.
		View onAir = guide.getAdapter().getView(0, null, guide);
		assertEquals("早间新闻", ((TextView) onAir.findViewById(R.id.tvProgramName)).getText().toString());
		assertEquals(Color.GREEN, ((ColorDrawable) onAir.getBackground()).getColor());
		assertEquals(View.GONE, player.findViewById(R.id.tv_tishi).getVisibility());

		// For this channel the test expects the tv_tishi tip text to appear instead of a filled
		// guide, so the condition watches that text rather than the adapter.
		TextView tip = (TextView) play("河北交通广播").findViewById(R.id.tv_tishi);
		Host.until(() -> tip.getText().toString().equals("暂时无法获取该频道节目预告"));
	}

	@Test
	public void playerControlsVolumeMuteAndPlayPause() throws Exception {
		ActivityController<BaiduPlayerActivity> controller = player("河北音乐广播");
		BaiduPlayerActivity player = controller.get();
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) player.findViewById(R.id.mediacontroller_voicebar);
		bar.setProgress(5);
		// setProgress does not call onStopTrackingTouch, so the test invokes the listener through
		// the shadow; only after that is STREAM_MUSIC expected at 5.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		View voice = player.findViewById(R.id.btn_voice);
		// Mute toggles. The first click drops the music stream to 0 and shows voice_off. The
		// second click restores the earlier 5 and shows voice_on, so the activity must keep the
		// volume it had before muting.
		voice.performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.voice_off, shadowOf(voice.getBackground()).getCreatedFromResId());
		voice.performClick();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.voice_on, shadowOf(voice.getBackground()).getCreatedFromResId());

		// The video view is expected as the first child of view_holder.
		BVideoView video = (BVideoView) ((ViewGroup) player.findViewById(R.id.view_holder)).getChildAt(0);
		Host.until(() -> video.isPlaying());
		Thread.sleep(200);
		// The BVideoView used here posts onPrepared to the main looper from start. Idling the main
		// looper runs that callback and other posted work before the button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		View button = player.findViewById(R.id.btn_paly);
		// The first click pauses, so isPlaying turns false and the button shows ic_media_play. The
		// second click shows ic_media_pause and playback starts again, which the later condition
		// waits for.
		button.performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.ic_media_play, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		assertEquals(R.drawable.ic_media_pause, shadowOf(button.getBackground()).getCreatedFromResId());
		Host.until(() -> video.isPlaying());

		// getLatestWakeLock is the most recently created lock. It is expected to be held while
		// playing, released by onPause and held again after onResume.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void scheduleTabMarksTheProgrammeOnAirOnlyOnTodaysTab() throws Exception {
		List<ProgrameTimeModel> programmes = HtmlHelper.GetSYJProgrameModelList("bjxw");
		// The same list is stored under bjxw- plus the next two weekdays, each wrapped with % 7.
		// For example, with getCurrentWeek() at 6 the keys are bjxw-0 and bjxw-1. The tabs below
		// use index getCurrentWeek()+day, one less than these key offsets.
		Global.tvProgramMap.put("bjxw-" + (HtmlHelper.getCurrentWeek() + 1) % 7, programmes);
		Global.tvProgramMap.put("bjxw-" + (HtmlHelper.getCurrentWeek() + 2) % 7, programmes);
		SherlockFragmentActivity host = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
		for (int day = 0; day < 2; day++) {
			Bundle args = new Bundle();
			args.putInt("index", HtmlHelper.getCurrentWeek() + day);
			args.putString("tv_name", "北京新闻广播");
			args.putString("yugaodate", "20140117");
			ProgramYuGaoFrag tab = new ProgramYuGaoFrag();
			tab.setArguments(args);
			// Each tab replaces the previous one in android.R.id.content, so only one
			// ProgramYuGaoFrag is attached at a time. executePendingTransactions applies the
			// commit before getView is read.
			host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commit();
			host.getSupportFragmentManager().executePendingTransactions();
			ListView guide = (ListView) tab.getView().findViewById(R.id.lv_yugao);
			Host.until(() -> guide.getAdapter() != null);
			View first = guide.getAdapter().getView(0, null, guide);
			// With the same list on both tabs, only today's tab (day 0) marks its first row GREEN.
			// The next day's tab leaves it TRANSPARENT.
			assertEquals(day == 0 ? Color.GREEN : Color.TRANSPARENT, ((ColorDrawable) first.getBackground()).getColor());
		}
	}

	@Test
	public void replayNeedsTwoHoursAndPlaysTheReplayUrl() {
		Activity replay = Robolectric.buildActivity(HuiFangAcctivity.class,
				new Intent().putExtra("name", "北京卫视").putExtra("key", "btv1")).setup().get();
		DatePicker date = (DatePicker) replay.findViewById(R.id.datehuifang);
		TimePicker time = (TimePicker) replay.findViewById(R.id.timehuifang);
		Calendar c = Calendar.getInstance();
		// A start 119 minutes ago is one minute inside the two-hour limit, so confirming must only
		// toast and start nothing.
		c.add(Calendar.MINUTE, -119);
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		time.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(c.get(Calendar.MINUTE));
		replay.findViewById(R.id.btn_title_right).performClick();
		assertEquals("最晚回看2小时以前的节目，请调整好时间", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(replay).getNextStartedActivity());

		// Going back another 60 minutes puts the start 179 minutes ago, past the limit, so the
		// player is started. updateDate also carries the day back if this crosses midnight.
		c.add(Calendar.MINUTE, -60);
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		time.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(c.get(Calendar.MINUTE));
		replay.findViewById(R.id.btn_title_right).performClick();
		Intent intent = shadowOf(replay).getNextStartedActivity();
		assertEquals(BaiduPlayerActivity.class.getName(), intent.getComponent().getClassName());
		// The expected URL uses a two-digit year and a 1-based month from Calendar.MONTH, with no
		// zero padding and seconds fixed at 0. The end time is 23:59 of the same day. For example,
		// Calendar.MONTH 0 at 09:05 gives M1 and h9m5s0.
		int yy = c.get(Calendar.YEAR) % 100, m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
		assertEquals("http://203.0.113.10/cache?id=btv1&start=" + yy + "M" + m + "D" + d + "h" + c.get(Calendar.HOUR_OF_DAY)
				+ "m" + c.get(Calendar.MINUTE) + "s0&end=" + yy + "M" + m + "D" + d + "h23m59s0", intent.getStringExtra("uriPath"));
		// The replay intent carried only name and key, so this description must be filled in from
		// the channel name.
		assertEquals("北京卫视的介绍", intent.getStringExtra("description"));
	}
}
