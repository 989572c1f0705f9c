/*
 * Settings screen that shows the app's version name and handles taps on the rows for software
 * update, channel-link update, market rating and feedback. A software update goes through
 * UmengUpdateAgent, with a listener that turns each status into a dialog or a Toast.
 * UpdatePrograme reads the address version and url from Umeng online config. It then either
 * downloads at once or asks before forcing a download. The download path matches MainActivity's:
 * downloadThreadMethod starts a worker running downFile, which parses and stores the list and
 * reports arg1 to myHandler, which dismisses the progress dialog and shows the result.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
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

public class MoreActivity extends Activity implements OnClickListener {
	private View more_rating_good, program_update, more_update,menu_sendToUs;
	private View more_feedback;
	private View more_user_method;
	private Dialog mDialog;
	private DBServices service;
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口风格
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏显示
		setContentView(R.layout.about);
		service = new DBServices(this);
		show();
	}

	/**
	 * If reading the version name throws, the method returns before any click listeners are
	 * attached, so none of the rows react.
	 */
	private void show() {
		version = (TextView) findViewById(R.id.version);
		String versionStr = "";
		try {
			versionStr = AndroidTool.getVersionName(this, getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		version.setText(versionStr);
		more_rating_good = findViewById(R.id.more_rating_good);
		program_update = findViewById(R.id.program_update);
		more_update = findViewById(R.id.soft_update);
		menu_sendToUs = findViewById(R.id.menu_sendToUs);
		more_rating_good.setOnClickListener(this);
		program_update.setOnClickListener(this);
		more_update.setOnClickListener(this);
		menu_sendToUs.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.soft_update:
			// When ADControl.needUpdate is false, no network check is made and the user is told
			// the app is current.
			if (!ADControl.needUpdate)
				Toast.makeText(this, "已经是最新版本", Toast.LENGTH_LONG).show();
			else
				CheckUpdate();
			break;
		case R.id.program_update:
			// This row only shows a Toast and starts no download.
			Toast.makeText(this, "已经是最新链接", Toast.LENGTH_LONG).show();
			break;
		case R.id.more_rating_good:
			GoodPinglun();
			break;
		case R.id.menu_sendToUs:
			MessageToUs();
			break;
		}
	}

	private void GoodPinglun() {
		// Opens the app's own page through the market scheme. If no installed app handles it,
		// ActivityNotFoundException is caught and a Toast is shown.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "无法加载应用市场", Toast.LENGTH_SHORT).show();
		}
	}

	private void MessageToUs() {
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.startFeedbackActivity();
	}

	private void SoftBackground() {
	}

	private void UpdatePrograme() {
		MobclickAgent.updateOnlineConfig(this);
		String addr_version = MobclickAgent.getConfigParams(this,
				"addr_version");
		// An empty value is read once more after the online-config refresh. If it is still empty,
		// the user sees a busy message and nothing is downloaded. The url below follows the same
		// rule.
		if (addr_version.equals("")) {
			addr_version = MobclickAgent.getConfigParams(this, "addr_version");
			if (addr_version.equals("")) {
				ShowMessage("服务器繁忙，请稍后再试！");
				return;
			}
		}
		// These final copies let the dialog's anonymous listener reuse the same version and url.
		final String finaladdr_version = addr_version;
		service = new DBServices(this);
		String url = MobclickAgent.getConfigParams(this, "url");
		if (url.equals("")) {
			url = MobclickAgent.getConfigParams(this, "url");
			if (url.equals("")) {
				ShowMessage("服务器繁忙，请稍后再试！");
				return;
			}
		}
		final String finalurl_version = url;
		String oldversion = service.GetTVAddrVersion();
		// A differing stored version starts the download directly. An equal one asks the user
		// first, and "否" just closes the dialog.
		if (!oldversion.equals(addr_version)) {
			downloadThreadMethod(addr_version, url);
		} else {
			new AlertDialog.Builder(this)
					.setTitle("节目更新提示")
					.setMessage("已经是最新链接，是否强制更新？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downloadThreadMethod(finaladdr_version,
									finalurl_version);
						}
					}).setNegativeButton("否", null).show();
		}
	}

	private void CheckUpdate() {
		UmengUpdateAgent.update(this);
		// With auto popup off, the update dialog is shown from the listener below, only for status
		// 0.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse type) {
				// Statuses: 0 shows the update dialog, 1 means already current, 2 means no Wi-Fi,
				// and 3 means timeout. Any other value does nothing.
				switch (updateStatus) {
				case 0:
					UmengUpdateAgent.showUpdateDialog(MoreActivity.this, type);
					break;
				case 1:
					Toast.makeText(MoreActivity.this, "已经是最新版本",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(MoreActivity.this, "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(MoreActivity.this, "超时", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		});
	}

	private void downloadThreadMethod(final String addr_version,
			final String url) {
		// The progress dialog is shown before the thread starts, so myHandler can dismiss it when
		// the result comes back.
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

	private void ShowMessage(String msg) {
		Toast.makeText(MoreActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在更新链接，请不要关闭...");
		mDialog.show();
	}

	/**
	 * 获取最新的节目单
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.arg1) {
			case 1:
				ShowMessage("更新失败!");
				break;
			case 0:
				ShowMessage("获取最新节目成功");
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
		};
	};

	private void downFile(String addr_version, String url) throws IOException {
		URL pageUrl = new URL(url);
		Message msg = new Message();
		InputStream inputStream = pageUrl.openStream();
		if (inputStream == null) {
			msg.arg1 = 1;
			myHandler.sendMessage(msg);
			return;
		}
		try {
			List<TVModel> tvmodelList = DOMPersonService.getTVModels(inputStream);
			// The stored address version changes only when the write reports success, so after a
			// failure the next check still sees the old version.
			boolean flag = service.UpdatePrograme(tvmodelList);
			if (flag) {
				service.ChangeTVAddrVersion(addr_version);
			}
			msg.arg1 = flag ? 0 : 1;
			myHandler.sendMessage(msg);
		} catch (Throwable e) {
			msg.arg1 = 1;
			myHandler.sendMessage(msg);
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}
}
