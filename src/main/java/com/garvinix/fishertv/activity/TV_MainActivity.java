/*
 * Main tabbed screen with thirteen tabs; each selection swaps a new fragment into frag_container.
 * On create it picks the opening tab, triggers ads, score prompts and an optional update check,
 * and asks ISAddressNeedUpdate whether the channel address list must be fetched. If so, a
 * background thread downloads and parses the list into TVModels and writes them through
 * DBServices. It reports an arg1 code to myHandler, which closes the progress dialog and shows the
 * result on the main thread. Back must be pressed twice within two seconds to exit.
 */
package com.garvinix.fishertv.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.garvinix.fishertv.frag.LocalProgramFrag;
import com.garvinix.fishertv.frag.MoreFrag;
import com.garvinix.fishertv.frag.SearchProgramFrag;
import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.DialogFactory;
import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.helper.MyApplication;
import com.garvinix.fishertv.model.DOMPersonService;
import com.garvinix.fishertv.model.TVModel;
import com.garvinix.fishertv.service.DBServices;
import com.garvinix.fishertv.view.TabInfo;
import com.garvinix.fishertv.view.TabViewListener;
import com.garvinix.fishertv.view.TabViews;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import norneno.three.R;

public class TV_MainActivity extends SherlockFragmentActivity implements
		TabViewListener {
	private TabViews tabViews;
	private DBServices service;
	private Dialog mDialog;
	private long exitTime = 0;

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mDialog is non-null only after showRequestDialog, so messages must come from
			// downloadThreadMethod.
			if (mDialog.isShowing())
				mDialog.dismiss();
			// Code 0 selects tab 0 then tab 1, so a new tab-1 fragment replaces the old one after
			// the database changes. Code 1 reports failure.
			switch (msg.arg1) {
			case 0:
				ShowMessage("获取最新节目成功");
				tabViews.select(0);
				tabViews.select(1);
				break;
			case 1:
				ShowMessage("更新失败!");
				break;
			case 3:
				ShowMessage("亲！您的用户名或密码错误哦!");
				break;
			case 4:
				ShowMessage("操作出现异常");
				break;
			case 5:
				ShowMessage("同步失败，请重新同步");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		service = new DBServices(this);
		TabInfo[] tabInfos = {new TabInfo("收藏电台"),
				new TabInfo("全部频道"),
				new TabInfo("音乐戏曲"), 
				new TabInfo("新闻资讯"), 
				new TabInfo("城市交通"), 
				new TabInfo("体育游戏"), 
				new TabInfo("都市浪漫"),
				new TabInfo("经济股市"), 
				new TabInfo("故事文艺"),
				new TabInfo("民生生活"), 
				new TabInfo("经典怀旧"), 
				new TabInfo("地方电台"), 
				new TabInfo("更多功能") };

		tabViews = new TabViews(this, tabInfos, this);
		// Opens on the collected tab only when the collected list loaded at startup is non-empty;
		// otherwise it opens on the all-channels tab.
		if (Global.collectionNames.size()>0)
			tabViews.select(0);
		else 
			tabViews.select(1);
		
		ADControl.VG_AD_CP(this);
		ADControl.VG_AD_TS(this);
		
		MobclickAgent.onResume(this);

        UmengUpdateAgent.setUpdateOnlyWifi(false);
		// The app update check runs only when the config asks for it and the channel isn't "guge".
		if (ADControl.needUpdate&&!ADControl.Channel.equals("guge")) {
			UmengUpdateAgent.update(this);
		}


		AddBaiduAd();
		ADControl.Get5Score(this);
		if (ISAddressNeedUpdate())
			UpdatePrograme();
		MyApplication.getInstance().addActivity(this);
	}

	private void UpdatePrograme() {

		downloadThreadMethod(ADControl.updateProgramversion,ADControl.updateProgramurl);

	}

	// 百度广告
	private void AddBaiduAd() {
		LinearLayout baiduad = (LinearLayout) findViewById(R.id.baiduad);

		ADControl.AddAd(baiduad, this);
	}
	private void showRequestDialog() {
		// Dismisses any earlier dialog first so only one progress dialog is ever on screen.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在更新链接，请不要关闭...");
		mDialog.show();
	}
	/**
	 * The dialog is shown on the calling thread before the worker starts. Only IOExceptions that
	 * escape downFile reach this catch, and they are reported as code 1.
	 */
	private void downloadThreadMethod(final String addr_version,final String url) {
		showRequestDialog();
		Thread downloadthread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					downFile(addr_version,url);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.arg1 = 1;
					myHandler.sendMessage(msg);
				}
			}
		});
		downloadthread.start();
	}

	/**
	 * Exactly one message is sent on each path through the try block. Any Throwable from parsing
	 * or writing becomes code 1, and the stream is closed in finally whether or not the update
	 * worked.
	 */
	private void downFile(String addr_version,String url) throws IOException {
		URL Url = new URL(url);
		Message msg = new Message();
		InputStream is = Url.openStream();
		if (is == null) {
			msg.arg1 = 1;
			myHandler.sendMessage(msg);
			return;
		}
		try {
			List<TVModel> tvmodelList = DOMPersonService.getTVModels(is);
			// The version is stored only when the update reports success, so a failed write is
			// tried again next time, and the user gets the failure message.
			if (service.UpdatePrograme(tvmodelList)){
				service.ChangeTVAddrVersion(addr_version);
				msg.arg1 = 0;
			}else{
				msg.arg1 = 1;
			}
			myHandler.sendMessage(msg);

		} catch (Throwable e) {
			msg.arg1 = 1;
			myHandler.sendMessage(msg);
			e.printStackTrace();
		} finally {
			if (is != null)
				is.close();
		}

	}

	private void ShowMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * With a configured url and version, it returns true when the stored version differs and
	 * downloads from the config. If the versions match but the database holds no channels, it
	 * falls back to the built-in pair. Without config, it updates only when the database is empty.
	 * For example, config "v2" against stored "v1" returns true. The built-in pair depends on
	 * whether Channel is "shengji".
	 */
	private Boolean ISAddressNeedUpdate() {
		Boolean b=false;
		String version="";
		String url="";
		if (ADControl.Channel.equals("shengji")){
			version="sj20140310a";
			url="http://programs.example/list_a.js";
		}else{
			version="20140310a";
			url="http://programs.example/list_b.js";
		}
		if (!ADControl.updateProgramurl.equals("")&&!ADControl.updateProgramversion.equals("")){
			String oldversion = service.GetTVAddrVersion();
			if (!oldversion.equals(ADControl.updateProgramversion)) {
				b= true;
			}else if (service.GetTVNamesCount(0, new ArrayList<String>(),"")==0){
				// Overwrites the shared ADControl fields because UpdatePrograme downloads from
				// them and stores this version on success.
				ADControl.updateProgramurl=url;
				ADControl.updateProgramversion=version;
				b= true;
			}else{
				b= false;
			}
		}else{
			if (service.GetTVNamesCount(0, new ArrayList<String>(),"")==0){
				ADControl.updateProgramurl=url;
				ADControl.updateProgramversion=version;
				b= true;
			}else{
				b= false;
			}
		}
		return b;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast. A second press 1500
			// ms later exits, while one 2500 ms later only shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast t = Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT);
				t.show();
				exitTime = System.currentTimeMillis();
			} else {
				MyApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	SearchProgramFrag GetSearchFrag(int position) {
		SearchProgramFrag segment = new SearchProgramFrag();
		Bundle bundle = new Bundle();
		// The fragment reads its category from the "type" argument.
		bundle.putInt("type", position);
		segment.setArguments(bundle);
		return segment;
	}

	@Override
	public void onSelected(View v, int which, TabInfo tabInfo) {
		// Tab 0 maps to type 100 and tab 1 to type 101, tab 11 opens LocalProgramFrag and tab 12
		// MoreFrag. Tabs 2 to 10 map to types 0 to 8, so tab 3 gives type 1.
		switch (which) {
		case 0:
			changeFrag(GetSearchFrag(100));
			break;
		case 1:
			changeFrag(GetSearchFrag(101));
			break;
		case 11:
			changeFrag(new LocalProgramFrag());
			break;

		case 12:
			changeFrag(new MoreFrag());
			break;
		default:
			changeFrag(GetSearchFrag(which - 2));
			break;
		}
	}

	private void changeFrag(SherlockFragment frag) {
		// replace keeps a single fragment in the container, and each selection builds a new
		// instance.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frag_container, frag).commit();
	}

	protected void onDestroy() {
		super.onDestroy();
		
	}

	protected void onPause() {
		super.onPause();

	}
	/**
	 * Set when the activity is constructed, so a resume 10 s after creation skips Get5Score, which
	 * onCreate already called. A resume at 20 s runs it and restarts the 15 s window.
	 */
	private long time = System.currentTimeMillis();
	protected void onResume() {
		super.onResume();
		if (System.currentTimeMillis()-time>=15*1000){
			time =System.currentTimeMillis();
			ADControl.Get5Score(this);
		}
		ADControl.VG_AD_CP(this);
	}

	protected void onStop() {
		super.onStop();

	}
}
