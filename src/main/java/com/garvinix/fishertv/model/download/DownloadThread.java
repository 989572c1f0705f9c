/*
 * Runs one download job on its own thread, looked up by id_type in ThreadManage.downloadMap; if no
 * job is registered under that key, run does nothing. It walks the job's piece list in order,
 * skips pieces marked 4 whose .flv file exists, and resumes the rest with HTTP Range requests
 * appended to the partial file. Job and piece status are written through DBServices as they
 * change, with 1 while running, 4 when done and 3 after an exception.
 */
package com.garvinix.fishertv.model.download;

import android.os.Environment;

import com.garvinix.fishertv.helper.DownloadHelper;
import com.garvinix.fishertv.service.DBServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

	/**
	 * Map key built as id, an underscore, then type; id a1 with type 2 gives a1_2.
	 */
	private String key;
	private String id;
	private int type;
	private DBServices service;
	
	// 创建文件夹  
    void markDir(String path) {  
        boolean flag = Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED);  
        if (flag) {  
            File f = new File(path);  
            System.out.println("存储路径：" + path);  
            if (!f.exists()) {  
                f.mkdir(); 
                
            } 
        }  
  
    }  
    
    Boolean isFileExist(String fineFile)
    {
    	boolean flag = Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED);  
        // Returns false whenever external storage is not mounted, even if the file exists, so run
        // then downloads that piece again.
        if (flag) {  
            File f = new File(fineFile);              
            return f.exists();  
        }  
        return false;
    }
	
	public DownloadThread(String _id,int _type,DBServices _service)
	{
		id=_id;
		type=_type;
		key = id + "_" + type;
		service =_service;
	}

	public void run() {
		if (ThreadManage.downloadMap.containsKey(key)) {
			try {
				TempYouKuVideoDownloadModel temoModel = DownloadHelper
						.ParseTempYouKuVideoDownloadModel(id, type);
				YouKuVideoDownloadModel parrentdownloadmodel = ThreadManage.downloadMap
						.get(key);
				// The id folder is made before id/type because markDir calls mkdir, which creates
				// only one directory level.
				this.markDir(parrentdownloadmodel.savepath + "/" + id);
				this.markDir(parrentdownloadmodel.savepath + "/" + id + "/"
						+ type);
				FileOutputStream output = null;
				InputStream inStream = null;
				try {
					parrentdownloadmodel.isrun = true;
					parrentdownloadmodel.statue = 1;
					// Progress is rebuilt from zero on each run: finished pieces add their
					// recorded size, and resumed pieces add their on-disk length plus every byte
					// read.
					parrentdownloadmodel.downloadlength = 0;
					service.SetYouKuVideoDownloadModelStatue(id,
							parrentdownloadmodel.type, parrentdownloadmodel.statue);
					for (YouKuVideoDownloadFileModel filemodel : parrentdownloadmodel.videoFileList) {
						if (filemodel.statue == 4 && isFileExist(filemodel.savepath + "/" + id + "/" + type + "/" + filemodel.index + ".flv")
								) {

							parrentdownloadmodel.downloadlength += filemodel.size;

						}
						else {
							filemodel.statue = 1;
							service.SetYouKuVideoDownloadFileModelStatue(
									id, parrentdownloadmodel.type,
									filemodel.index, filemodel.statue);

							// 以追加方式打开，从已下载的长度处续传
							File threadfile = new File(filemodel.GetFilePath());
							output = new FileOutputStream(threadfile, true);
							URL url = new URL(
									temoModel.results.downfile.get(
											filemodel.index - 1).url);
							HttpURLConnection http = (HttpURLConnection) url
									.openConnection();
							http.setConnectTimeout(50000);
							http.setReadTimeout(50000);
							http.setRequestMethod("GET");
							http.setRequestProperty(
									"Accept",
									"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
							http.setRequestProperty("Accept-Language",
									"zh-CN");
							http.setRequestProperty("Charset", "UTF-8");
							// Asks for the current file length through the last byte; a 1000-byte
							// piece with 400 bytes on disk requests bytes=400-999.
							http.setRequestProperty("Range", "bytes="
									+ threadfile.length() + "-"
									+ (filemodel.size - 1));
							http.setRequestProperty(
									"User-Agent",
									"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
							http.setRequestProperty("Connection",
									"Keep-Alive");

							inStream = http.getInputStream();
							// 服务器忽略Range时返回整个文件，从头重写
							if (http.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
								output.close();
								output = new FileOutputStream(threadfile);
							}
							byte[] buffer = new byte[1024];
							int offset = 0;
							// Measured after any truncation, so a restarted piece adds zero here
							// and stale bytes are not counted.
							parrentdownloadmodel.downloadlength += threadfile.length();
							while ((offset = inStream.read(buffer, 0, 1024)) != -1) {

								output.write(buffer, 0, offset);
								
								parrentdownloadmodel.downloadlength += offset;
								// Checked after every chunk: if another thread clears isrun or
								// changes statue, the status is persisted and run returns, leaving
								// the partial file for a later resume.
								if (!(parrentdownloadmodel.statue == 1 && parrentdownloadmodel.isrun)) {
									service.SetYouKuVideoDownloadModelStatue(
											id, parrentdownloadmodel.type,
											parrentdownloadmodel.statue);
									return;
								}
							}

							if (output != null) {
								output.close();
							}
							if (inStream != null) {
								inStream.close();
							}

							filemodel.statue = 4;
							service.SetYouKuVideoDownloadFileModelStatue(
									id, parrentdownloadmodel.type,
									filemodel.index, filemodel.statue);
						}

					}
					parrentdownloadmodel.statue = 4;
					service.SetYouKuVideoDownloadModelStatue(id,
							parrentdownloadmodel.type, parrentdownloadmodel.statue);
					
				} catch (Exception e) {							
					// Any exception, including a read or connect timeout past 50 seconds, marks
					// the whole job 3 and stops at the failing piece.
					parrentdownloadmodel.statue = 3;
					service.SetYouKuVideoDownloadModelStatue(id,
							parrentdownloadmodel.type, parrentdownloadmodel.statue);
					
					System.out.println("yichang:" + id + ":" + type);
					System.out.println("yichang:" + e.toString());
				} finally {
					parrentdownloadmodel.isrun = false;
					try {
						if (output != null) {
							output.close();
						}
						if (inStream != null) {
							inStream.close();
						}
					} catch (Exception ex) {

					}

				}

			}
			catch (Exception e) {
				throw rethrow(e);
			}
		}

	}

	// 原样抛出异常（包括受检异常）
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable, checked or not,
		// propagates as is and no RuntimeException is ever returned.
		throw (T) thrown;
	}

}
