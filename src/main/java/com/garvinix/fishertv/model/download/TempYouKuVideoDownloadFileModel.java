/*
 * Plain piece record, whose url DownloadThread reads by list position.
 */
package com.garvinix.fishertv.model.download;

public class TempYouKuVideoDownloadFileModel {

	public String id;
	
	public long size;
	
	public int seconds;
	
	public String url;
}
