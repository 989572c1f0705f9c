/*
 * Shows a title bar whose left button closes the screen, and one line saying whether ads are
 * removed, as ADControl.IsADRemoved answers.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvinix.fishertv.helper.ADControl;

import norneno.three.R;

/**
 * 去除广告
 */
public class RemoveADActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.removeadactivity);
		((TextView) findViewById(R.id.tv_top_title)).setText("去除广告");
		findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.txtcontent)).setText(ADControl.IsADRemoved(this) ? "广告已去除" : "尚未去除广告");
	}
}
