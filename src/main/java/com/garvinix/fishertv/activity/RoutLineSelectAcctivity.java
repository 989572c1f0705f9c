/*
 * Lists every source of one channel as a tappable line and plays the tapped one. onCreate takes
 * the channel name from the intent and shows the replay button only when Global.huikanMap has a
 * key for that name. It then builds one TextView per source read from DBServices. A tap on a line
 * opens BaiduPlayerActivity, and a tap on the replay button opens HuiFangAcctivity with the name
 * and key.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.helper.MyApplication;
import com.garvinix.fishertv.model.TVAdressModel;
import com.garvinix.fishertv.service.DBServices;

import norneno.three.R;

/**
 * 线路选择：列出频道的所有源，点击播放该源；有回看键值的频道可进入回看
 */
public class RoutLineSelectAcctivity extends Activity implements View.OnClickListener {
	private String tv_name;
	private DBServices service;
	private Button btn_huikan;

	public static void StartIntent(Activity act, String tv_name, String icon) {
		Intent intent = new Intent(act, RoutLineSelectAcctivity.class);
		intent.putExtra("tv_name", tv_name);
		intent.putExtra("icon", icon);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tv_addressactivity);
		// getExtras() needs the intent to carry extras, as StartIntent provides; tv_name keys both
		// the database lookups and the replay map.
		tv_name = getIntent().getExtras().getString("tv_name");
		service = new DBServices(this);
		((TextView) findViewById(R.id.tv_top_title)).setText(tv_name);
		findViewById(R.id.btn_title_left).setOnClickListener(this);
		btn_huikan = (Button) findViewById(R.id.btn_huikan);
		btn_huikan.setOnClickListener(this);
		// Without a replay key, the button keeps the visibility set in the layout.
		if (Global.huikanMap.containsKey(tv_name)) {
			btn_huikan.setVisibility(View.VISIBLE);
		}
		LinearLayout layout = (LinearLayout) findViewById(R.id.lyt_routline);
		// Lines appear in the order GetTVSources returns; final lets each listener keep its own
		// source.
		for (final TVAdressModel source : service.GetTVSources(0, tv_name)) {
			TextView line = new TextView(this);
			line.setText(source.addressname);
			line.setTextSize(18);
			line.setPadding(20, 20, 20, 20);
			line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The description is read from the database at tap time, not when the list is
					// built.
					BaiduPlayerActivity.start(RoutLineSelectAcctivity.this, false, source.url,
							tv_name, service.GetTVDescription(tv_name), source.tv_key);
				}
			});
			layout.addView(line);
		}
		// Registered so that MyApplication.exit() finishes this screen too.
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_huikan:
			Intent intent = new Intent(this, HuiFangAcctivity.class);
			intent.putExtra("name", tv_name);
			intent.putExtra("key", Global.huikanMap.get(tv_name));
			startActivity(intent);
			break;
		}
	}
}
