/*
 * Shows a searchable list of TV channels for one category, chosen by the "position" extra, and
 * refreshes it from DBServices on every text change and on each press of the search button. A type
 * of 10 lists collected channels filtered by the trimmed text. Any other type queries GetTVNames
 * with the KeyManager key list for that type, the text and the "shengfen" extra. Each query builds
 * a new TV_VedioImageAdapter and replaces the list's adapter. Ads are added again on every resume.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinix.fishertv.adapter.TV_VedioImageAdapter;
import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.KeyManager;
import com.garvinix.fishertv.helper.MyApplication;
import com.garvinix.fishertv.service.DBServices;

import norneno.three.R;

public class SearchProgramActivity extends Activity implements OnClickListener {
	private View btn_title_left;
	private EditText txt_content;
	private TextView tv_top_title;
	private Button btn_search;
	private ListView listView;
	private DBServices service;
	private String shengfen;
	public static int flag_ad=1;
	/**
	 * Copied from the "position" extra: 10 selects the collected-channel query, and any other
	 * value is passed to KeyManager.GetTVKeyList and the adapter.
	 */
	int type=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tv_vedio_list);
		btn_title_left = findViewById(R.id.btn_title_left);
		btn_title_left.setOnClickListener(this);
		txt_content=(EditText) findViewById(R.id.txt_content);
		tv_top_title=(TextView) findViewById(R.id.tv_top_title);
		btn_search=(Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		// The launching intent must carry extras, an int "position" and a String "shengfen",
		// because getExtras() is dereferenced directly.
		type = getIntent().getExtras().getInt("position"); 

		shengfen = getIntent().getExtras().getString("shengfen");
		listView = (ListView) findViewById(R.id.gridview);
		service=new DBServices(this);
		txt_content.addTextChangedListener(new TextWatcher(){
			// Each edit runs a fresh database query with the trimmed text, so typing only spaces
			// queries with an empty string.
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				if (type==10){
					listView.setAdapter(new TV_VedioImageAdapter(service.GetCollectTVNames(txt_content.getText().toString().trim()),type,SearchProgramActivity.this));
				}else{
					listView.setAdapter(new TV_VedioImageAdapter(service.GetTVNames(0,KeyManager.GetTVKeyList(type),txt_content.getText().toString().trim(),shengfen),type,SearchProgramActivity.this));
				}
			}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		// Fills the list once with the current text before any typing, using the same two branches
		// as the watcher.
		if (type==10){
			listView.setAdapter(new TV_VedioImageAdapter(service.GetCollectTVNames(txt_content.getText().toString().trim()),type,SearchProgramActivity.this));
		}else{
			listView.setAdapter(new TV_VedioImageAdapter(service.GetTVNames(0,KeyManager.GetTVKeyList(type),txt_content.getText().toString().trim(),shengfen),type,SearchProgramActivity.this));
		}		
		// Registers with MyApplication so its exit() can close this screen along with the others.
		MyApplication.getInstance().addActivity(this);
	}
	//百度广告
	private void AddBaiduAd(){  
		LinearLayout baiduad=(LinearLayout)findViewById(R.id.baiduad);
		ADControl.AddAd(baiduad,this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;  
		case R.id.btn_search:
			// The search button runs the same query as typing: the collected list when type is 10.
			if (type==10){
				listView.setAdapter(new TV_VedioImageAdapter(service.GetCollectTVNames(txt_content.getText().toString().trim()),type,SearchProgramActivity.this));
			}else{
				listView.setAdapter(new TV_VedioImageAdapter(service.GetTVNames(0,KeyManager.GetTVKeyList(type),txt_content.getText().toString().trim(),shengfen),type,SearchProgramActivity.this));
			}
			break;  
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume(); 	
		 AddBaiduAd();
		 ADControl.VG_AD_CP(this);
	}
}
