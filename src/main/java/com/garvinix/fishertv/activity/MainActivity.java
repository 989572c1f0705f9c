/*
 * Main screen. It builds a custom NewView centered in the window, and NewView's callbacks map each
 * category drawable to a SearchProgramActivity position or open the local-channel or more screens.
 * On creation it decides whether the stored channel list must be refreshed. If so, a worker thread
 * downloads and parses the list, stores it through DBServices, and reports to the UI thread
 * through myHandler: arg1 0 means success and 1 means failure. It also triggers app update checks
 * through UmengUpdateAgent and needs two back presses to exit.
 */
package com.garvinix.fishertv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.DialogFactory;
import com.garvinix.fishertv.helper.KeyManager;
import com.garvinix.fishertv.helper.MyApplication;
import com.garvinix.fishertv.model.DOMPersonService;
import com.garvinix.fishertv.model.TVModel;
import com.garvinix.fishertv.service.DBServices;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import norneno.three.R;

/**
 * 主界面
 */
public class MainActivity extends Activity implements NewView.ICoallBack {

	NewView newView = null;
	private String addr_version, url;
	private DBServices service;
	private Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏显示
		// The visible display frame gives the size used to place NewView. The center point is half
		// of each side, and the size argument is (width - 10) / 2, for example (1080 - 10) / 2 =
		// 535.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int screenWidth = frame.width();
		int screenHeigh = frame.height();
		Point centPt = new Point(screenWidth / 2, screenHeigh / 2);
		newView = new NewView(getApplicationContext(), R.drawable.bg_main_duanxin,
				KeyManager.tv_img, centPt, (screenWidth - 10) / 2, 65,
				R.drawable.more);
		newView.setonClick(this);
		setContentView(newView);
		service = new DBServices(this);
		url = ADControl.updateProgramurl;
		addr_version = ADControl.updateProgramversion;
		// When an update is needed, UpdatePrograme starts the background download with the url and
		// addr_version decided just before.
		if (ISAddressNeedUpdate())
			UpdatePrograme();
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.onResume(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		if (ADControl.needUpdate) {
			UmengUpdateAgent.update(this);
		}
	}

	private void UpdatePrograme() {
		downloadThreadMethod(addr_version, url);
	}

	/**
	 * When ADControl supplies both an address and a version, the result is true only if the stored
	 * version differs. Otherwise the result is true only when the database holds no channel names
	 * at all, and then a built-in address and version string are used so the first run still gets
	 * a list.
	 */
	private Boolean ISAddressNeedUpdate() {
		Boolean flag = false;
		if (!url.equals("") && !addr_version.equals("")) {
			String oldversion = service.GetTVAddrVersion();
			flag = !oldversion.equals(addr_version);
		} else {
			int ProgrameNumber = service.GetTVNamesCount(0,
					new ArrayList<String>(), "");
			if (ProgrameNumber == 0) {
				url = "http://storage.example/dianshizhibo/20140117.js";
				addr_version = "20140117";
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Dismisses any earlier progress dialog first, so at most one is on screen.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在更新链接，请不要关闭...");
		mDialog.show();
	}

	private void downloadThreadMethod(final String addr_version,
			final String url) {
		showRequestDialog();
		// The download runs off the main thread, since Android does not allow network access
		// there. An IOException, including one from opening the stream, is reported as arg1 = 1.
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
	 * The version is saved only when DBServices.UpdatePrograme returns true. On a failed write the
	 * old version stays, and the next start compares it again. Parse and other errors are caught
	 * as Throwable, and the stream is closed in finally.
	 */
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

	/**
	 * Set when the activity is constructed. onResume shows ads only once 8000 ms or more have
	 * passed since then, so a resume 3 s after creation does nothing, and one 9 s later runs the
	 * ad calls and resets the clock.
	 */
	private long time = System.currentTimeMillis();

	/**
	 * 获取最新的节目单
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mDialog is set by showRequestDialog before the worker thread starts, so it is in
			// place when the result arrives.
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

	private void ShowMessage(String msg) {
		Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	private void searchFilm() {
	}

	private void searchVideo() {
	}

	@Override
	public void onSmallClickButton(int RId) {
		// Each category drawable id maps to a fixed SearchProgramActivity position. The
		// local-channel drawable opens the province picker instead, which sends position 9.
		switch (RId) {
		case R.drawable.xinwen:
			startSearchProgramAct(1);
			break;
		case R.drawable.difang:
			Intent intent = new Intent(this, LocalProgramSelectAcctivity.class);
			startActivity(intent);
			break;
		case R.drawable.yule:
			startSearchProgramAct(2);
			break;
		case R.drawable.yinyue:
			startSearchProgramAct(0);
			break;
		case R.drawable.quanbu:
			startSearchProgramAct(11);
			break;
		case R.drawable.dushi:
			startSearchProgramAct(3);
			break;
		case R.drawable.shenghuo:
			startSearchProgramAct(4);
			break;
		case R.drawable.jiaotong:
			startSearchProgramAct(5);
			break;
		case R.drawable.waiyu:
			startSearchProgramAct(6);
			break;
		case R.drawable.caijin:
			startSearchProgramAct(7);
			break;
		case R.drawable.tiyu:
			startSearchProgramAct(8);
			break;
		case R.drawable.collect:
			startSearchProgramAct(10);
			break;
		}
	}

	/**
	 * 启动访问节目单的界面
	 * 
	 * @param position
	 */
	private void startSearchProgramAct(int position) {
		Intent intent = new Intent(this, SearchProgramActivity.class);
		intent.putExtra("position", position);
		// An empty province tells the search screen that no local filter applies to these category
		// positions.
		intent.putExtra("shengfen", "");
		startActivity(intent);
	}

	@Override
	public void onCenterClickButton(int RId) {
		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the hint. A second press
			// within 2000 ms, for example 1.5 s later, calls MyApplication's exit, and a press
			// after 3 s shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2 * 1000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				MyApplication.getInstance().exit();
			}
			// Returning true consumes the back key, so the activity is not finished by the default
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (System.currentTimeMillis() - time >= 8000) {
			time = System.currentTimeMillis();
			ADControl.VG_AD_CP(this);
			ADControl.Get5Score(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
