/*
 * Runs the More screen under Robolectric with ADControl.needUpdate set. It checks the shown
 * version and the toast left by each update button. It then checks that rating starts a market
 * ACTION_VIEW intent for the norneno.three package and that the feedback button starts
 * FeedbackActivity.
 */
package com.garvinix.fishertv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garvinix.fishertv.activity.MoreActivity;
import com.garvinix.fishertv.helper.ADControl;
import com.umeng.fb.FeedbackActivity;

import norneno.three.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The More screen of the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	@Test
	public void moreShowsVersionChecksUpdateRatesAndOpensFeedback() throws Exception {
		ADControl.needUpdate = true;
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("1.0", ((TextView) more.findViewById(R.id.version)).getText().toString());
		more.findViewById(R.id.soft_update).performClick();
		// Only the first toast is waited for. The programme-update toast is asserted straight
		// after its click, so that click must leave its toast before performClick returns.
		Host.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.program_update).performClick();
		assertEquals("已经是最新链接", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.more_rating_good).performClick();
		// getNextStartedActivity removes the intent it returns from Robolectric's queue, so the
		// feedback check sees only the intent from the feedback click.
		Intent market = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=norneno.three", market.getDataString());
		more.findViewById(R.id.menu_sendToUs).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}
}
