/*
 * Mutable record for one numbered piece of a download, whose statue DownloadThread sets and
 * persists.
 */
package com.garvinix.fishertv.model.download;

public class YouKuVideoDownloadFileModel {
	
	public String youkuid;
	
	public int statue;
	public int index;
	public int type;
	public String downloadUrl;
	public long size;
	public int seconds;
	public String savepath;

	public YouKuVideoDownloadFileModel(String _youkuid,int _statue, int _index, int _type,
			String _downloadUrl, long _size, int _seconds,String _savepath) {
		youkuid = _youkuid;
		statue = _statue;
		index = _index;
		type = _type;
		downloadUrl = _downloadUrl;
		size = _size;
		seconds = _seconds;
		savepath=_savepath;
	}

	public YouKuVideoDownloadFileModel()
	{

	}
	
	public String GetFilePath()
	{
		// Builds savepath/youkuid/type/index.flv; savepath /sd, youkuid a1, type 2 and index 3
		// give /sd/a1/2/3.flv.
		return savepath+"/"+youkuid+"/"+type+"/"+index+".flv";
	}
}
