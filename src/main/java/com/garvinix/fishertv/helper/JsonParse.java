/*
 * Builds request URLs for a remote JSON search API, downloads each response and maps it onto model
 * objects with Gson. Each fetching method follows the same path: URL-encode the text argument as
 * UTF-8 (except the show_id variant), fill a format template through a Get...Url method, read the
 * whole stream with readInputStream, then hand the text to one of the three ...ByJson mappers.
 * Failures after encoding are printed and turned into a null return, and the stream is closed in
 * finally either way. Everything is static; the only shared state is the public format templates.
 */
package com.garvinix.fishertv.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvinix.fishertv.model.YouKuKeyWordsCompleteModel;
import com.garvinix.fishertv.model.YouKuKeyWordsListCompleteModel;
import com.garvinix.fishertv.model.YouKuProgramListModel;
import com.garvinix.fishertv.model.YouKuVideoListModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class JsonParse {
	/**
	 * String.format fills the placeholders left to right, and int page and count go through %s as
	 * decimal text. For example, keyword a with page 2 yields ...keyword=a&page=2. These fields
	 * are public and not final, so reassigning one changes every later request.
	 */
	public static String programformat = "https://openapi.youku.com/v2/searches/show/by_keyword.json?client_id=YOUR_CLIENT_ID&keyword=%s&page=%s";
	public static String vedioformat = "https://openapi.youku.com/v2/shows/videos.json?client_id=YOUR_CLIENT_ID&show_id=%s&page=%s&count=%s";
	public static String keywordsformat = "https://openapi.youku.com/v2/searches/keyword/complete.json?client_id=YOUR_CLIENT_ID&keyword=%s";
	public static String searchvideoByKeyFormat="https://openapi.youku.com/v2/searches/video/by_keyword.json?client_id=YOUR_CLIENT_ID&keyword=%s&page=%s&count=%s";
	/**
	 * The category templates fix count=20 in the URL, so their Get...Url methods take only a
	 * category and a page.
	 */
	public static String searchvideoByCatagoryFormat="https://openapi.youku.com/v2/videos/by_category.json?client_id=YOUR_CLIENT_ID&category=%s&count=20&page=%s";
	public static String searchprogramByCatagoryFormat="https://openapi.youku.com/v2/shows/by_category.json?client_id=YOUR_CLIENT_ID&category=%s&count=20&page=%s";

	public static YouKuProgramListModel ParseYouKuProgramModelByJson(
			String jonstr) {
		Gson gson = new Gson();
		// The anonymous TypeToken resolves to the plain model class. Gson fills fields whose names
		// match JSON keys and leaves absent ones at their defaults.
		YouKuProgramListModel ps = gson.fromJson(jonstr,
				new TypeToken<YouKuProgramListModel>() {
				}.getType());
		// Calling shows.size() requires the response to carry a shows array; otherwise this
		// throws, and the fetching callers turn that into a null return.
		System.out.println("programssize:" + ps.shows.size());
		return ps;
	}

	public static YouKuKeyWordsListCompleteModel ParseYouKuKeywordsCompleteModelByJson(
			String jonstr) {
		Gson gson = new Gson();
		YouKuKeyWordsListCompleteModel ps = gson.fromJson(jonstr,
				new TypeToken<YouKuKeyWordsListCompleteModel>() {
				}.getType());
		return ps;
	}

	public static YouKuVideoListModel ParseYouKuVideoModelByJson(String jonstr) {
		Gson gson = new Gson();
		YouKuVideoListModel ps = gson.fromJson(jonstr,
				new TypeToken<YouKuVideoListModel>() {
				}.getType());
		return ps;
	}

	public static String GetYouKuProgramModelUrl(String keyword, int page) {
		// The keyword must already be URL-encoded; the fetching methods encode it before calling.
		String url = String.format(programformat, keyword, page);
		return url;
	}
	
	public static String GetYouKuProgramByCategoryUrl(String catagory, int page) {
		String url = String.format(searchprogramByCatagoryFormat, catagory, page);
		return url;
	}
	
	public static String GetYouKuVideoByCategoryUrl(String catagory, int page) {
		String url = String.format(searchvideoByCatagoryFormat, catagory, page);
		return url;
	}

	public static String GetYouKuVideoModelUrl(String keyword, int page,
			int count) {
		String url = String.format(searchvideoByKeyFormat, keyword, page, count);
		return url;
	}

	public static String GetYouKuVedioModelUrl(String show_id, int page,
			int count) {
		String url = String.format(vedioformat, show_id, page, count);
		return url;
	}

	public static String GetYouKukeywordsCompleteModelUrl(String keyword) {
		String url = String.format(keywordsformat, keyword);
		return url;
	}

	/**
	 * Drains the stream into memory in 1024-byte chunks until read returns -1. Only len bytes are
	 * copied because a read may fill just part of the buffer. The stream is left open for the
	 * caller to close.
	 */
	public static byte[] readInputStream(InputStream instream)
			throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = instream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}

	public static YouKuProgramListModel ParseYouKuProgramByTagModel(
			String Category, int pageNum)throws Exception {
		YouKuProgramListModel programs;
		InputStream inStream = null;
		// Encoding runs before the try, so a charset failure escapes through throws Exception
		// instead of becoming null. URLEncoder turns a space into + and non-ASCII text into
		// percent-encoded UTF-8 bytes.
		String s= URLEncoder.encode(Category, "utf-8");
		try {
			URL url = new URL(GetYouKuProgramByCategoryUrl(s, pageNum));
			inStream = url.openStream();
			byte[] data = readInputStream(inStream);
			// new String(byte[]) decodes with the platform default charset.
			String jsonstr = new String(data);
			programs = ParseYouKuProgramModelByJson(jsonstr);
			System.out.println("showPogram:" + programs.total);
			return programs;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block runs on both the success path and the null path. Close errors are
			// ignored so they cannot replace the result.
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static YouKuVideoListModel ParseYouKuVideoByCategoryModel(
			String Category, int pageNum) throws Exception{
		YouKuVideoListModel videos;
		InputStream inStream = null;
		String s= URLEncoder.encode(Category, "utf-8");
		try {
			URL url = new URL(GetYouKuVideoByCategoryUrl(s, pageNum));
			inStream = url.openStream();
			byte[] data = readInputStream(inStream);
			String jsonstr = new String(data);
			videos = ParseYouKuVideoModelByJson(jsonstr);
			return videos;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
			}
		}
	}
	//用keyword获取专辑model
	public static YouKuProgramListModel ParseYouKuProgramModel(
			String key, int page) throws Exception {
		YouKuProgramListModel programs;
		InputStream inStream = null;
		String s= URLEncoder.encode(key, "utf-8");
		try {
			URL url = new URL(GetYouKuProgramModelUrl(s, page));
			inStream = url.openStream();
			byte[] data = readInputStream(inStream);
			String jsonstr = new String(data);
			programs = ParseYouKuProgramModelByJson(jsonstr);
			return programs;
		} catch (Exception e) {
			System.out.println("...1128..." + e.toString());
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
			}
		}
	}

	public static YouKuVideoListModel ParseYouKuVideoModel(
			String show_id, int page, int count) throws Exception{
		YouKuVideoListModel videos;
		InputStream inStream = null;
		try {
			// show_id goes into the URL as given, without URL encoding.
			URL url = new URL(GetYouKuVedioModelUrl(show_id, page, count));
			inStream = url.openStream();
			byte[] data = readInputStream(inStream);
			String jsonstr = new String(data);
			videos = ParseYouKuVideoModelByJson(jsonstr);
			return videos;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
			}
		}
	}

	public static YouKuVideoListModel ParseYouKuVideoModelByKeyWord(
			String keyword, int page, int count) throws Exception{
		YouKuVideoListModel videos;
		InputStream inStream = null;
		String s= URLEncoder.encode(keyword, "utf-8");
		try {
			URL url = new URL(GetYouKuVideoModelUrl(s, page, count));
			System.out.println("1205...url..." + url.toString());
			inStream = url.openStream();
			byte[] data = readInputStream(inStream);
			String jsonstr = new String(data);
			videos = ParseYouKuVideoModelByJson(jsonstr);
			return videos;
		} catch (Exception e) {
			// This variant prints only the exception text, with no stack trace.
			System.out.println("1205...exception...." + e.toString());
			return null;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static YouKuKeyWordsListCompleteModel ParseYouKuKeyWordsListModel(String key) throws Exception{
		YouKuKeyWordsListCompleteModel programs;
		InputStream inStream = null;
		String s= URLEncoder.encode(key, "utf-8");
		try {
			URL url = new URL(GetYouKukeywordsCompleteModelUrl(s));
			inStream = url.openStream();
			byte[] data = readInputStream(inStream);
			String jsonstr = new String(data);
			programs = ParseYouKuKeywordsCompleteModelByJson(jsonstr);
			// Joins each suggestion's c field with a trailing comma, for logging only; entries a
			// and b give a,b,. A null r list throws here and ends in the null return.
			String str="";
			for(YouKuKeyWordsCompleteModel models:programs.r){
				str+=(models.c+",");
			}
			System.out.println("联想大小:"+str);
			return programs;
		} catch (Exception e) {
			System.out.println("...1129..." + e.toString());
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
			}
		}
	}
}
