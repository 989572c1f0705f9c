/*
 * Loads TV schedules and offers the date arithmetic around them. One loader scrapes an HTML
 * timetable and two read JSON endpoints. Each turns entries into ProgrameTimeModel objects holding
 * hour, minute, the raw time text, a title and a playDate, which SetDateTime builds on a given
 * day. GetOnShowingPrograme and GetOnShowingProgrameIndex then pick the entry airing now from such
 * a list, which must be in ascending time order. On failure the page scraper returns null, while
 * the JSON loaders return whatever entries were built before the error.
 */
package com.garvinix.fishertv.helper;

import com.garvinix.fishertv.model.ProgrameTimeModel;
import com.garvinix.fishertv.model.ProgramsObj;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class HtmlHelper {
	/**
	 * Comma-separated category labels; the first one in each string covers every category.
	 */
	public static String vediotypeStr = "全部,电视剧,电影,综艺,动漫,娱乐,教育,搞笑,旅游,时尚,母婴,资讯,游戏,女性,音乐,体育";
	public static String programtypeStr = "全部,电视剧,电影,综艺,动漫,教育,音乐,体育";
	public static String[] vediotypes = null;
	public static String[] programtypes = null;

	/**
	 * Returns the last entry whose start is at or before the current hour and minute, or null if
	 * the list is empty or now is before the first entry. For example, with starts 08:00, 09:30
	 * and 10:15 and a time of 09:45, it returns the 09:30 entry. The early break relies on the
	 * list being sorted by time.
	 */
	public static ProgrameTimeModel GetOnShowingPrograme(
			List<ProgrameTimeModel> modellist) {

		Date curtime = HtmlHelper.GetCurrentDate();
		ProgrameTimeModel onshowingModel = null;
		int hour = curtime.getHours();
		int minute = curtime.getMinutes();

		for (ProgrameTimeModel model : modellist) {

			// Entries from here on start later than now, so the current candidate is final.
			if (hour < model.hour) { // 超过当前时间
				break;
			} else {
				if (hour != model.hour) {
					onshowingModel = model;
				} else {
					if (minute < model.minute) {
						break;
					} else {
						onshowingModel = model;
					}
				}
			}
		}
		return onshowingModel;
	}


	/**
	 * Same scan as GetOnShowingPrograme, but it returns the position of the entry, or -1 where
	 * that method returns null.
	 */
	public static int GetOnShowingProgrameIndex(
			List<ProgrameTimeModel> modellist) {

		Date curtime = HtmlHelper.GetCurrentDate();
		int onshowingIndex = -1;
		int hour = curtime.getHours();
		int minute = curtime.getMinutes();

		for (int i = 0; i < modellist.size(); i++) {
			ProgrameTimeModel model = modellist.get(i);

			if (hour < model.hour) { // 超过当前时间
				break;
			} else {
				if (hour != model.hour) {
					onshowingIndex = i;
				} else {
					if (minute < model.minute) {
						break;
					} else {
						onshowingIndex = i;
					}
				}
			}
		}
		return onshowingIndex;
	}

	// 从网页抓取节目单
	public static List<ProgrameTimeModel> GetWebProgrameModelList(String key,
			String date, Date playdate) {

		List<ProgrameTimeModel> programeModelList = new ArrayList<ProgrameTimeModel>();
		try {
			// The key and the date string are substituted in order into the page path.
			String formatStr = "http://m.tvmao.com/program/%s-%s.html";
			Document doc = Jsoup.connect(String.format(formatStr, key, date))
					.get();
			// If the page has no element of this class, first() yields null and the exception is
			// caught below, so the method returns null.
			Elements elements = doc.getElementsByClass("timetable").first()
					.select("tr");

			for (Element tr_element : elements) {
				ProgrameTimeModel model = new ProgrameTimeModel();
				// Only rows with a class attribute are read as programme rows; other rows are
				// skipped.
				if (tr_element.hasAttr("class")) {
					String time = tr_element.getElementsByTag("td").first()
							.text();
					// The title cell may hold a link plus text before and after it; the title is
					// joined in reading order from these parts.
					Elements a = tr_element.getElementsByTag("td").last()
							.getElementsByTag("a");

					List<TextNode> textnode = tr_element.getElementsByTag("td")
							.last().textNodes();

					String tvprogramename = "";
					if (a.size() > 0) {
						tvprogramename = a.first().text();

						if (textnode.size() >= 2) {
							tvprogramename = textnode.get(0).text().trim()
									+ " " + tvprogramename + " "
									+ textnode.get(1).text().trim();
						} else if (textnode.size() == 1) {
							tvprogramename = textnode.get(0).text().trim()+ " " + tvprogramename;
							
						}

					} else {
						if (textnode.size() >= 2) {
							tvprogramename = textnode.get(0).text().trim()
									+ " " + " " + textnode.get(1).text().trim();
						} else if (textnode.size() == 1) {
							tvprogramename = textnode.get(0).text().trim();
						}
					}
					// The first cell must read as hour:minute; any other form throws, and the
					// whole list is dropped.
					String[] timearray = time.split(":");
					model.hour = Integer.parseInt(timearray[0].trim());
					model.minute = Integer.parseInt(timearray[1].trim());
					model.program = tvprogramename.trim();
					model.time = time;
					// The entry keeps the day of playdate and takes its hour and minute from the
					// row.
					model.playDate = SetDateTime(playdate, model.hour,
							model.minute);

					System.out.println("时间："
							+ DateToYYYYMMDDHHMMStr(model.playDate));

					programeModelList.add(model);
				}
			}

		} catch (Exception ex) {
			System.out.println("aaasssdddfff：" + ex.toString());
			return null;
		}

		return programeModelList;
	}

	// 从接口获取指定日期的节目单
	public static List<ProgrameTimeModel> GetSYJProgrameModelList(String key,
			String date, Date playdate) {

		List<ProgrameTimeModel> programeModelList = new ArrayList<ProgrameTimeModel>();
		List<ProgramsObj> programslst = null;
		HttpClient client = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		HttpGet myget = new HttpGet(String.format(
				"http://api.qingting.fm/api/qtradiov2/liveprograms?id=%s&day=%s",
				key, date));
		HttpResponse response;
		try {
			response = client.execute(myget);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			// Lines are joined without separators, which is harmless for JSON.
			for (String s = reader.readLine(); s != null; s = reader
					.readLine()) {
				builder.append(s);
			}
			reader.close();
			programslst = parseJson(builder.toString());

			// If parseJson failed partway, only the programmes parsed before the error are turned
			// into entries.
			for (ProgramsObj obj : programslst) {
				ProgrameTimeModel model = new ProgrameTimeModel();
				String[] timearray = obj.broadcasttime.split(":");
				model.hour = Integer.parseInt(timearray[0].trim());
				model.minute = Integer.parseInt(timearray[1].trim());
				model.program = obj.name.trim();
				model.time = obj.broadcasttime;
				model.playDate = SetDateTime(playdate, model.hour,
						model.minute);
				programeModelList.add(model);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the client's connections are always released.
			client.getConnectionManager().shutdown();
		}
		return programeModelList;
	}

	// 从接口获取当天的节目单
	public static List<ProgrameTimeModel> GetSYJProgrameModelList(String key) {

		List<ProgrameTimeModel> programeModelList = new ArrayList<ProgrameTimeModel>();
		List<ProgramsObj> programslst = null;
		HttpClient client = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		HttpGet myget = new HttpGet(String.format(
				"http://fm.shuoba.org/program/channel_date_list/%s",
				key));
		HttpResponse response;
		try {
			response = client.execute(myget);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			for (String s = reader.readLine(); s != null; s = reader
					.readLine()) {
				builder.append(s);
			}
			reader.close();
			programslst = parseKuGouJson(builder.toString());

			for (ProgramsObj obj : programslst) {
				ProgrameTimeModel model = new ProgrameTimeModel();
				String[] timearray = obj.broadcasttime.split(":");
				model.hour = Integer.parseInt(timearray[0].trim());
				model.minute = Integer.parseInt(timearray[1].trim());
				model.program = obj.name.trim();
				model.time = obj.broadcasttime;
				model.playDate = SetDateTime(GetCurrentDate(), model.hour,
						model.minute);
				programeModelList.add(model);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return programeModelList;
	}

	/**
	 * Reads program_list[i].program_name and program_time. On a JSON error it returns the items
	 * parsed up to that point, not an empty list.
	 */
	private static List<ProgramsObj> parseKuGouJson(String jsonString) {
		List<ProgramsObj> rets = new ArrayList<ProgramsObj>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray programs = jsonObject.getJSONArray("program_list");
			for (int i = 0; i < programs.length(); i++) {

				ProgramsObj programsObj = new ProgramsObj();

				JSONObject itemprogramslist = programs.getJSONObject(i);

				programsObj.name = itemprogramslist.getString("program_name");
				programsObj.broadcasttime = itemprogramslist.getString("program_time");

				rets.add(programsObj);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rets;
	}

	/**
	 * Reads the nested layout data.programs[i].programs[j], flattening all inner arrays into one
	 * list in order. Each item needs name, broadcasttime and duration, and a missing key stops
	 * parsing with the items so far.
	 */
	private static List<ProgramsObj> parseJson(String jsonString) {
		List<ProgramsObj> rets = new ArrayList<ProgramsObj>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString)
					.getJSONObject("data");
			JSONArray programs = jsonObject.getJSONArray("programs");
			for (int i = 0; i < programs.length(); i++) {
				JSONArray programslist = programs.getJSONObject(i)
						.getJSONArray("programs");
				for (int j = 0; j < programslist.length(); j++) {
					ProgramsObj programsObj = new ProgramsObj();

					JSONObject itemprogramslist = programslist.getJSONObject(j);

					programsObj.name = itemprogramslist.getString("name");
					programsObj.broadcasttime = itemprogramslist
							.getString("broadcasttime");
					programsObj.duration = itemprogramslist
							.getString("duration");
					rets.add(programsObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rets;
	}

	public static String DateToStr(Date date) {

		// Each formatter method creates its own SimpleDateFormat, so no formatter instance is
		// shared between threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String str = format.format(date);
		return str;
	}
	
	public static String DateToYYYY_MM_DD(Date date) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String str = format.format(date);
		return str;
	}
	
	public static String DateToYYYYMMDDHHMMStr(Date date) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String str = format.format(date);
		return str;
	}

	public static String DateToYYYYMMDDHH(Date date) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
		String str = format.format(date);
		return str;
	}

	public static Date GetCurrentDate() {
		Date curDate = new Date(System.currentTimeMillis());
		return curDate;
	}

	/**
	 * Shifts the current time by the given number of days; negative values go back, and Calendar
	 * carries over month and year ends.
	 */
	public static Date MonthAdd(int day) {
		Calendar calendar = Calendar.getInstance();
		Date curDate = new Date(System.currentTimeMillis());
		calendar.setTime(curDate);
		calendar.add(Calendar.DAY_OF_YEAR, day);
		return calendar.getTime();
	}

	public static Date MonthAdd(Date curDate, int day) {
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(curDate);
		calendar.add(Calendar.DAY_OF_YEAR, day);
		return calendar.getTime();
	}

	/**
	 * Start of next week: with Wednesday giving 2 from getCurrentWeek, it adds 7 - 2 = 5 days. The
	 * time of day is kept, not reset to midnight.
	 */
	public static Date GetNextWeek_1() {
		int dayofweek = getCurrentWeek();
		return HtmlHelper.MonthAdd(7 - dayofweek);
	}

	/**
	 * Subtracts the days elapsed since Monday, giving this week's Monday at the current time of
	 * day.
	 */
	public static Date GetCurrentWeek_1() {
		int dayofweek = getCurrentWeek();
		return HtmlHelper.MonthAdd(dayofweek * (-1));
	}

	/**
	 * Goes back a further seven days, to the Monday of the previous week.
	 */
	public static Date GetLastWeek_1() {
		int dayofweek = getCurrentWeek();
		return HtmlHelper.MonthAdd((dayofweek + 7) * (-1));
	}

	/**
	 * Returns days since Monday, from 0 for Monday to 6 for Sunday.
	 */
	public static int getCurrentWeek() {

		Calendar cal = Calendar.getInstance();
		Date curDate = new Date(System.currentTimeMillis());
		cal.setTime(curDate);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w is 0 for Sunday through 6 for
		// Saturday before the remapping below.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

		if (w <= 0) {
			w = 6;
		} else {
			w = w - 1;
		}
		return w;

	}

	public static Date MiniuteAdd(Date curDate, int miniute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		calendar.add(Calendar.MINUTE, miniute);
		return calendar.getTime();
	}

	/**
	 * Only the hour and minute are replaced; the date, seconds and milliseconds of curDate are
	 * kept.
	 */
	public static Date SetDateTime(Date curDate, int hour, int miniute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, miniute);
		return calendar.getTime();
	}

	/**
	 * Returns null if the text does not parse as yyyyMMdd.
	 */
	public static Date StringTODate(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date d1 = null;
		try {
			d1 = format.parse(str);
		} catch (ParseException e) {
			System.out.println("eeeeee：" + "");

		}
		return d1;
	}

	/**
	 * Month is 1-based here, matching the MM pattern. Each part is zero-padded to two digits, so
	 * month 3, day 5, hour 9 and minute 7 become 03-05-09-07 after the year. It returns null if
	 * parsing fails.
	 */
	public static Date StringTODate(int year, int month, int day, int hour,
			int miniute) {
		String str = "";
		str += year + "-";

		if (month < 10) {
			str += "0";
		}
		str += month + "-";

		if (day < 10) {
			str += "0";
		}
		str += day + "-";

		if (hour < 10) {
			str += "0";
		}
		str += hour + "-";
		if (miniute < 10) {
			str += "0";
		}
		str += miniute;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		Date d1 = null;
		try {
			d1 = format.parse(str);
		} catch (ParseException e) {
			System.out.println("eeeeee：" + "");

		}
		return d1;
	}

}
