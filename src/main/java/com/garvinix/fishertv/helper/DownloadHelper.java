/*
 * Requests a video's file list as JSON, with the format's two slots filled by id and type, and
 * maps the reply onto TempYouKuVideoDownloadModel with Gson.
 */
package com.garvinix.fishertv.helper;

import com.google.gson.Gson;
import com.garvinix.fishertv.model.download.TempYouKuVideoDownloadModel;

import java.io.InputStream;
import java.net.URL;

public class DownloadHelper {
	public static String downloadformat = "https://openapi.youku.com/v2/videos/files.json?client_id=YOUR_CLIENT_ID&video_id=%s&type=%s";

	public static TempYouKuVideoDownloadModel ParseTempYouKuVideoDownloadModel(String id, int type) throws Exception {
		InputStream inStream = null;
		try {
			URL url = new URL(String.format(downloadformat, id, type));
			inStream = url.openStream();
			String jsonstr = new String(JsonParse.readInputStream(inStream));
			return new Gson().fromJson(jsonstr, TempYouKuVideoDownloadModel.class);
		} finally {
			if (inStream != null)
				inStream.close();
		}
	}
}
