/*
 * Backs the about screen. It shows the app version and wires five buttons to actions: the
 * ad-removal screen, the store listing, the feedback screen, an SDK update check, or a
 * programme-link refresh. The refresh reads a version and a URL from Umeng online config and
 * compares the version with the one stored through DBServices. If a download is needed it runs on
 * a background thread, which parses the stream, writes it through DBServices and reports the
 * outcome to myHandler as arg1. myHandler then closes the progress dialog opened by
 * showRequestDialog and toasts the result.
 */
package com.garvinix.fishertv.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.garvinix.fishertv.activity.RemoveADActivity;
import com.garvinix.fishertv.activity.SoftBackgroundActivity;
import com.garvinix.fishertv.activity.UserHelperActivity;
import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.AndroidTool;
import com.garvinix.fishertv.helper.DialogFactory;
import com.garvinix.fishertv.model.DOMPersonService;
import com.garvinix.fishertv.model.TVModel;
import com.garvinix.fishertv.service.DBServices;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import norneno.three.R;

public class MoreFrag extends BaseFrag implements View.OnClickListener{
	private View btnRemoveAd; 
	private TextView version;
	private View more_rating_good,program_update, more_update,menu_sendToUs;
	/**
	 * Progress dialog shown while links download. Each showRequestDialog call replaces it, and
	 * myHandler closes it.
	 */
	private Dialog mDialog;
	/**
	 * Created in onCreateView and created again by UpdatePrograme; downFile uses whichever
	 * instance was set last.
	 */
	private DBServices service;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.about, container, false);
		show(v);
		service=new DBServices(getSherlockActivity());
		return v;
	}

	/**
	 * Fills the version label, then makes this fragment the click listener for all five buttons.
	 * If the version-name lookup throws, it returns before finding the buttons, so none of them
	 * respond to clicks.
	 */
	private void show(View v) {
		version=(TextView) v.findViewById(R.id.version);
		String versionStr;
		try {
			versionStr = AndroidTool.getVersionName(getSherlockActivity(),getSherlockActivity().getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		version.setText(versionStr) ;
		
		more_rating_good=v.findViewById(R.id.more_rating_good);
		program_update=v.findViewById(R.id.program_update);
		more_update=v.findViewById(R.id.soft_update);
		menu_sendToUs=v.findViewById(R.id.menu_sendToUs);
		btnRemoveAd=v.findViewById(R.id.btnRemoveAd);
		// The ad-removal button stays visible only for three values of ADControl.Channel. For any
		// other value it is hidden, though it still gets a listener.
		if (!ADControl.Channel.equals("shengji")&&!ADControl.Channel.equals("guge")
				&&!ADControl.Channel.equals("mumayi")) {
			btnRemoveAd.setVisibility(View.GONE);
		}
		btnRemoveAd.setOnClickListener(this);
		more_rating_good.setOnClickListener(this);
		program_update.setOnClickListener(this);
		more_update.setOnClickListener(this);
		menu_sendToUs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.soft_update:
			CheckUpdate();
			break;
		case R.id.btnRemoveAd:
			GetScore();
			break;
		case R.id.program_update:
			UpdatePrograme();
			break;
		case R.id.more_rating_good:
			GoodPinglun();
			break;
		case R.id.menu_sendToUs:
			MessageToUs();
			break;
		}
	}
	
	private void GetScore() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity,RemoveADActivity.class);
			startActivity(intent);
		}
	}

	//uri://表示打开别的应用  http://表示打开浏览器
	private void GoodPinglun() {//好评百分百
		// Asks the system for the store page of this package. If no app handles market URIs,
		// startActivity throws and a toast is shown instead.
		Uri uri = Uri.parse("market://details?id="+getSherlockActivity().getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			getSherlockActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getSherlockActivity(), "无法加载应用市场", Toast.LENGTH_SHORT).show();
		}
	}
	 
	private void MessageToUs(){
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// Opens the Umeng feedback screen, only while the fragment is attached.
			FeedbackAgent agent = new FeedbackAgent(activity);
			agent.startFeedbackActivity();
		}
	}
	private void SoftJianjie() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity,UserHelperActivity.class);
			startActivity(intent);
		}
	}
	
	private void SoftBackground() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity,SoftBackgroundActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Each config key is read a second time if the first read is empty, after updateOnlineConfig
	 * has been requested. If it is still empty, a busy message is shown and nothing downloads. The
	 * download starts at once when the stored version differs from the server's, for example
	 * stored 3 and server 4. When the two are equal, a dialog lets the user force the same
	 * download.
	 */
	private void UpdatePrograme() { 
		FragmentActivity activity = getActivity();
		if (activity != null) {
			MobclickAgent.updateOnlineConfig(activity);
			String addr_version=MobclickAgent.getConfigParams(activity, "addr_version");
			if (addr_version.equals("")) {
				addr_version=MobclickAgent.getConfigParams(activity, "addr_version");
			}
			
			if (addr_version.equals("")) {
				ShowMessage("服务器繁忙，请稍后再试！");
			}else {
				// Copied into final locals so the dialog's listener can use them.
				final String finaladdr_version=addr_version;
				service=new DBServices(activity);
				String url=MobclickAgent.getConfigParams(activity, "url");
				if (url.equals("")) {
					url=MobclickAgent.getConfigParams(activity, "url");
				}
				
				if (url.equals("")) {
					ShowMessage("服务器繁忙，请稍后再试！");
				}else {
					final String finalurl_version=url;
					
					String oldversion=service.GetTVAddrVersion();
					if (!oldversion.equals(addr_version)) {//当目前的版本号和服务器版本号不一致时才更新
						downloadThreadMethod(addr_version,url); 
					}else {
						new AlertDialog.Builder(activity)
						.setTitle("节目更新提示").setMessage("已经是最新链接，是否强制更新？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								downloadThreadMethod(finaladdr_version,finalurl_version); 
							}
						}).setNegativeButton("否", null).show();
					}
				}
			}
		}
	}
	  
	private void CheckUpdate(){
		FragmentActivity activity = getActivity();
		if (activity != null) {
			 // When ADControl.needUpdate is false, the SDK is never contacted and the
			 // latest-version toast is shown at once.
			 if (!ADControl.needUpdate) {
				 Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
				 return;
			 }
			UmengUpdateAgent.update(activity);
			// Auto popup is off, so the listener below decides what the user sees. Status 0 opens
			// the SDK update dialog, 1 to 3 show toasts, and any other status shows nothing.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateOnlyWifi(false); 
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() { 
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) { 
					// Fetches the activity again because the callback may arrive after the
					// fragment is detached.
					FragmentActivity activity = getActivity();
					if (activity != null) {
						switch (updateStatus) {
						case 0: 
							UmengUpdateAgent.showUpdateDialog(activity, updateInfo); 
							break;
						case 1: 
							Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
							break;
						case 2: 
							Toast.makeText(activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
							break;
						case 3: 
							Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
							break;
						}
					} 
				}

			});
		}
	}
 
	/**
	 * Opens the progress dialog on the caller's thread, then does the network and database work
	 * off the UI thread. An IOException from opening or reading the stream is reported as arg1 1.
	 */
	private void downloadThreadMethod(final String addr_version,final String url) { 
		showRequestDialog();
		Thread downloadthread = new Thread(new Runnable() {  
			@Override
			public void run() { 
				try {
					downFile(addr_version, url);  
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
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * fragment; the download thread only posts messages here. This class sends only arg1 values 0
	 * and 1; cases 3, 4 and 5 map to other texts.
	 */
	private Handler myHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (mDialog.isShowing()) {
				mDialog.dismiss();
			} 
			switch (msg.arg1) {
			case 0: 
				ShowMessage("获取最新节目成功");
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
	
	/**
	 * Long toast, skipped when the fragment is detached.
	 */
	private void ShowMessage(String msg){
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
	}
	

	/**
	 * Dismisses any earlier dialog first, so mDialog tracks only one dialog.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		FragmentActivity activity = getActivity();
		if (activity != null) {
			mDialog = DialogFactory.creatRequestDialog(activity, "正在更新链接，请不要关闭...");
			mDialog.show();
		}
	}

	/**
	 * Opens the URL, parses the stream with DOMPersonService, writes the programme list through
	 * DBServices and posts one message on each path. Any Throwable during parsing or writing
	 * becomes arg1 1, and the stream is closed in finally. An exception from new URL or openStream
	 * propagates to the download thread.
	 */
	private void downFile(String addr_version,final String url) throws IOException { 
		List<TVModel> tvmodelList;
		URL Url = new URL(url);
		// One Message is built and sent once on each path; a Message must not be sent twice.
		Message msg = new Message();
		InputStream is = Url.openStream();
		if (is==null) { 
			msg.arg1 = 1;
			myHandler.sendMessage(msg);
			return;
		}
		try { 
			tvmodelList = DOMPersonService.getTVModels(is);
			// The stored address version advances only when the database update returns true. A
			// failed write keeps the old version and reports failure, so the next check downloads again.
			if (service.UpdatePrograme(tvmodelList)) {
				service.ChangeTVAddrVersion(addr_version);
				msg.arg1 = 0;
			} else {
				msg.arg1 = 1;
			}
			myHandler.sendMessage(msg);
		} catch (Throwable e) { 
			msg.arg1 = 1;
			myHandler.sendMessage(msg);
			e.printStackTrace();
		}finally{
			if (is!=null) {
				is.close();
			}
		}
	} 

}
