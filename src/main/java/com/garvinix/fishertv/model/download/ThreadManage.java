/*
 * Static registries shared by all threads: downloadMap holds jobs by their id_type key for
 * DownloadThread, alongside a thread map and a lock object.
 */
package com.garvinix.fishertv.model.download;

import java.util.HashMap;
import java.util.Map;

public class ThreadManage {

	public static Map<String, YouKuVideoDownloadModel> downloadMap = new HashMap<String, YouKuVideoDownloadModel>();
	public static Map<String, DownloadThread> threadMap = new HashMap<String, DownloadThread>();
	public static Object lockObj = new Object();

	void sss() {}

}
