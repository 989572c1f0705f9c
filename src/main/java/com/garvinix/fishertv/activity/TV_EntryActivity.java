/*
 * Splash screen that reads the UMENG_CHANNEL meta-data into ADControl.Channel, shows the version
 * name, then fills shared static state on a background thread. That state covers type lists, icon
 * map, collected names, channel counts, the huikanMap and ad and update config. The thread makes
 * the splash last at least three seconds and then posts to splashHandler. The handler runs on the
 * main thread, starts MainActivity and finishes the splash.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.AndroidTool;
import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.helper.HtmlHelper;
import com.garvinix.fishertv.helper.HuiKanHelper;
import com.garvinix.fishertv.helper.MyApplication;
import com.garvinix.fishertv.service.DBServices;

import norneno.three.R;

public class TV_EntryActivity extends Activity{
	private TextView txtversiton;
	private  long exitTime = 0;
	DBServices service=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);

		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String msg=appInfo.metaData.getString("UMENG_CHANNEL");
			// Later screens compare Channel with fixed strings, so it must be set before they
			// start.
			ADControl.Channel=msg;
			
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		txtversiton = (TextView) findViewById(R.id.txtversiton);
		try {
			txtversiton.setText("版本:"+AndroidTool.getVersionName(this,this.getPackageName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Created before jump() because the loader thread reads from this service.
		service=new DBServices(this);
		jump();
		MobclickAgent.updateOnlineConfig(this);
		MyApplication.getInstance().addActivity(this);
	}

	void jump() { 

		Thread loadthread = new Thread(new Runnable() {
			@Override
			public void run() {	
					long starttime =System.currentTimeMillis();
					HtmlHelper.vediotypes=HtmlHelper.vediotypeStr.split(",");
					HtmlHelper.programtypes=HtmlHelper.programtypeStr.split(",");
					ADControl.noaddMap=ADControl.GetNoaddMap(TV_EntryActivity.this);	
					Global.iconMap=service.GeticonMap();
					ADControl.needUpdate=ADControl.IsNeedUpdate(TV_EntryActivity.this);
					Global.collectionNames = service.GetCollectTVNames();
					Global.positonTVCountArray=Global.GetTVCountMap(service);
					// Each array entry is split on commas and mapped under the full first field
					// and also under its first space-separated word. For example, "A B,x" adds "A
					// B"→"x" and "A"→"x". Existing keys are kept, so the first entry wins.
					for (int i = 0; i < HuiKanHelper.huikanYUGAOArray.length; i++) { //如果频道名称没加入map，则加入。

						String[] huikankey= HuiKanHelper.huikanYUGAOArray[i].split(",");

						String huikansubkey=huikankey[0].split(" ")[0].trim();

						if (!Global.huikanMap.containsKey(huikankey[0])){

							Global.huikanMap.put(huikankey[0],huikankey[1]);

						}

						if (!Global.huikanMap.containsKey(huikansubkey)){

							Global.huikanMap.put(huikansubkey,huikankey[1]);

						}        													

					}
					ADControl.InitUpdateProgramConfig(TV_EntryActivity.this);
					ADControl.InitADConfig(TV_EntryActivity.this);
					ADControl.GetShowADDuration(TV_EntryActivity.this);
					
					// Pads the load to three seconds. For example, a 1200 ms load sleeps 1800 ms,
					// and loads of 3000 ms or more don't sleep.
					long executetime =System.currentTimeMillis()-starttime;
					if (executetime<3000){
						try {
							Thread.sleep(3000-executetime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Message msg = new Message();
					// The message is handled on the main thread, where the handler was created, so
					// starting the next activity happens there.
					splashHandler.sendMessage(msg);
			}
		});
		loadthread.start();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private Handler splashHandler = new Handler() { 
			@Override
			public void handleMessage(Message msg) {
				Intent intent = new Intent(TV_EntryActivity.this, MainActivity.class);// 欢迎界面跳转后的界面
				TV_EntryActivity.this.startActivity(intent);
				// Finishing removes the splash, so Back from the next screen doesn't return to it.
				TV_EntryActivity.this.finish();
				super.handleMessage(msg);
			}		
	};
}
