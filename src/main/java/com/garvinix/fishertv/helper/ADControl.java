package com.garvinix.fishertv.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Online switches of the app, read through MobclickAgent's online parameters.
 * The ad members stand in for an ad network and an offer wall that are not rebuilt: AddAd shows one
 * plain placeholder banner, the others do nothing, and the offer wall answers unpaid.
 */
public class ADControl {
	public static String Channel;
	public static boolean needUpdate = false;
	public static String updateProgramurl = "";
	public static String updateProgramversion = "";
	public static HashMap<String, String> noaddMap = new HashMap<String, String>();

	//在线参数noadd：不显示广告的渠道，以逗号分隔
	public static HashMap<String, String> GetNoaddMap(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String channel : MobclickAgent.getConfigParams(context, "noadd").split(",")) {
			if (!channel.trim().equals("")) {
				map.put(channel.trim(), channel.trim());
			}
		}
		return map;
	}

	//在线参数needUpdate：是否检查软件更新
	public static boolean IsNeedUpdate(Context context) {
		return MobclickAgent.getConfigParams(context, "needUpdate").equals("true");
	}

	//在线参数url、addr_version：频道列表的地址和版本
	public static void InitUpdateProgramConfig(Context context) {
		updateProgramurl = MobclickAgent.getConfigParams(context, "url");
		updateProgramversion = MobclickAgent.getConfigParams(context, "addr_version");
	}

	public static void AddAd(LinearLayout layout, Activity activity) {
		TextView banner = new TextView(activity);
		banner.setText("广告");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.GRAY);
		layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50));
	}

	//积分墙：未付费
	public static boolean IsADRemoved(Context context) {
		return false;
	}

	public static void VG_AD_CP(Activity activity) {
	}

	public static void VG_AD_TS(Activity activity) {
	}

	public static void Get5Score(Activity activity) {
	}

	public static void InitADConfig(Context context) {
	}

	public static void GetShowADDuration(Context context) {
	}
}
