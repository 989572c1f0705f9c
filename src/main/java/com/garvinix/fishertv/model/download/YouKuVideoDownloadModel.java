/*
 * Mutable record for a whole download job: its metadata, its piece list and the progress fields
 * that DownloadThread updates while it runs.
 */
package com.garvinix.fishertv.model.download;

import java.util.List;

public class YouKuVideoDownloadModel {
	public String id;
	public String name;
	public float totalseconds;
	public String savepath;
	public String PublishDate;
	public String imageurl;
	/**
	 * statue and isrun are volatile so that a change made on another thread reaches the download
	 * loop, which reads both after every chunk.
	 */
	public volatile int statue;
	public int type;
	public long TotalSize;
	public List<YouKuVideoDownloadFileModel> videoFileList;
	public volatile Boolean isrun = false;
	public long downloadlength=0;

	public YouKuVideoDownloadModel(String _id, String _name, String _savepath,
			float _totalseconds, String _PublishDate, String _imageurl,
			int _statue, int _type, long _TotalSize,
			List<YouKuVideoDownloadFileModel> _videoFileList) {
		id = _id;
		savepath = _savepath;
		name = _name;
		totalseconds = _totalseconds;
		PublishDate = _PublishDate;
		imageurl = _imageurl;
		statue = _statue;
		type = _type;
		TotalSize = _TotalSize;
		videoFileList = _videoFileList;
	}

	public YouKuVideoDownloadModel()
	{

	}

	public String GetDirPath() {
		// DownloadThread creates and fills this same folder; savepath /sd, id a1 and type 2 give
		// /sd/a1/2.
		return savepath + "/" + id + "/" + type;
	}

	public String GetIcoSavePath() {
		return savepath + "/" + id + "/" + type + "/" + "ico.jpg";
	}

}
