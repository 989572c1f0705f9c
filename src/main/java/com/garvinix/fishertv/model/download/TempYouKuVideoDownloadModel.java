/*
 * Parsed job holder whose results list supplies piece URLs to DownloadThread.
 */
package com.garvinix.fishertv.model.download;

public class TempYouKuVideoDownloadModel {

	public String status;

	public TempDownloadFile results;

	public float totalseconds;

}
