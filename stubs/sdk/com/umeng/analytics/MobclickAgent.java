// Stand-in for the Umeng analytics SDK: no analytics are sent; online parameters are read
// from the SharedPreferences file "online_config".
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context ctx) {
	}

	public static void updateOnlineConfig(Context ctx) {
	}

	public static String getConfigParams(Context ctx, String key) {
		return ctx.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
	}
}
