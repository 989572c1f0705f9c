// Stand-in for the player's decoder library fetch: writes a placeholder library file into a
// private app folder on its own thread and reports the outcome.
package com.dengzer.mobiletv.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaiduPlayLibUtil {

	private static final String LIB_NAME = "libcyberplayer.so";

	public interface LibDownloadLsn {
		void onProgressTipStringChange(String progressTip);

		void onSuc();

		void onFailded();
	}

	private Context context;
	private LibDownloadLsn lsn;

	public BaiduPlayLibUtil(Context context, LibDownloadLsn lsn) {
		this.context = context;
		this.lsn = lsn;
	}

	public static String getLibDir(Context ctx) {
		return ctx.getDir("baidulib", Context.MODE_PRIVATE).getAbsolutePath();
	}

	public static boolean isExistLib(Context ctx) {
		return new File(getLibDir(ctx), LIB_NAME).exists();
	}

	public void downloadLib() {
		new Thread() {
			@Override
			public void run() {
				lsn.onProgressTipStringChange("正在下载解码库...");
				try {
					FileOutputStream out = new FileOutputStream(new File(getLibDir(context), LIB_NAME));
					try {
						out.write(new byte[] { 0x7f, 'E', 'L', 'F' });
					} finally {
						out.close();
					}
					lsn.onSuc();
				} catch (IOException e) {
					lsn.onFailded();
				}
			}
		}.start();
	}
}
