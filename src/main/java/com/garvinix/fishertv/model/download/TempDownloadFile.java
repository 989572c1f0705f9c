/*
 * Holds a list of TempYouKuVideoDownloadFileModel entries, null until assigned.
 */
package com.garvinix.fishertv.model.download;

import java.util.List;

public class TempDownloadFile {

	public List<TempYouKuVideoDownloadFileModel> downfile;
}
