/*
 * Shows the app introduction layout under a title whose left button closes the screen.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import norneno.three.R;

/**
 * 软件简介
 */
public class UserHelperActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView so that only the layout's own title row appears.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tv_helper);
		((TextView) findViewById(R.id.tv_top_title)).setText("软件简介");
		findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
