/*
 * Converts dp to pixels and exposes the display metrics of a context.
 */
package com.garvinix.fishertv.activity;

import android.content.Context;
import android.util.DisplayMetrics;

import com.garvinix.fishertv.helper.Utils;

public class MyTools {
	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5px.
		return (int) (dp * Utils.getScreenDensity(context) + 0.5f);
	}

	public static DisplayMetrics getScreenSize(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
