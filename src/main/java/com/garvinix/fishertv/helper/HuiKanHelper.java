/*
 * Holds channel tables as "label,key" strings and builds a replay video address from a channel key
 * and a time. In that address each hour is split into five-minute segments numbered from 001
 * upward.
 */
package com.garvinix.fishertv.helper;

import java.util.Calendar;
import java.util.Date;

public class HuiKanHelper {
	/**
	 * Each entry is a display label and a channel key separated by a comma.
	 */
	public static String[] huikanArray = new String[] {

	"CCTV-1 综合,cctv1", "CCTV-2 财经,cctv2", "CCTV-3 综艺,cctv3",
			"CCTV-4 亚洲,cctv4", "CCTV-4 欧洲,cctveurope",
			"CCTV-4 美洲,cctvamerica", "CCTV-5 体育,cctv5",
			"CCTV-7 军事农业,cctv7", "CCTV-8 电视剧,cctv8",
			"CCTV-9 纪录,cctvjilu", "CCTV-9 纪录(英),cctvdoc",
			"CCTV-10 科教,cctv10", "CCTV-11 戏曲,cctv11", "CCTV-12 社会与法,cctv12",
			"CCTV-13 新闻,cctv13", "CCTV-14 少儿,cctvchild", "CCTV-15 音乐,cctv15",
			"CCTV-News,cctv9", "CCTV-法语,cctvfrench", "CCTV-阿拉伯语,cctvarabic",
			"CCTV-俄语,cctvrussian",

			"北京卫视,btv1", "内蒙古卫视,neimenggu", "东方卫视,dongfang",
			"东南卫视,dongnan", "河南卫视,henan", "广西卫视,guangxi", "贵州卫视,guizhou",
			"甘肃卫视,gansu", "天津卫视,tianjin", "辽宁卫视,liaoning", "江苏卫视,jiangsu",

			"江西卫视,jiangxi", "湖北卫视,hubei", "旅游卫视,travel", "云南卫视,yunnan",
			"青海卫视,qinghai", "厦门卫视,xiamen", "河北卫视,hebei", "吉林卫视,jilin",
			"浙江卫视,zhejiang", "山东卫视,shandong", "重庆卫视,chongqing",
			"西藏卫视,xizang"

	};
	/**
	 * Same layout, plus extra labels that map to an existing key; for example, three labels all
	 * map to cctv4.
	 */
	public static String[] huikanYUGAOArray = new String[] {

	"CCTV-1 综合,cctv1", "CCTV-2 财经,cctv2", "CCTV-3 综艺,cctv3",
			"CCTV-4 亚洲,cctv4", "CCTV-4 国际,cctv4", "CCTV-4亚,cctv4",
			"CCTV-4 欧洲,cctveurope", "CCTV-4欧,cctveurope",
			"CCTV-4 美洲,cctvamerica", "CCTV-5 体育,cctv5",
			"CCTV-7 军事农业,cctv7", "CCTV-8 电视剧,cctv8", "CCTV-9 纪录,cctvjilu",
			"CCTV-9 纪录(英),cctvdoc", "CCTV-10 科教,cctv10", "CCTV-11 戏曲,cctv11",
			"CCTV-12 社会与法,cctv12", "CCTV-13 新闻,cctv13", "CCTV-14 少儿,cctvchild",
			"CCTV-15 音乐,cctv15", "CCTV-News,cctv9", "CCTV-法语,cctvfrench",
			"CCTV-阿拉伯语,cctvarabic", "CCTV-俄语,cctvrussian",

			"北京卫视,btv1", "内蒙古卫视,neimenggu", "东方卫视,dongfang",
			"东南卫视,dongnan", "河南卫视,henan", "广西卫视,guangxi", "贵州卫视,guizhou",
			"甘肃卫视,gansu", "天津卫视,tianjin", "辽宁卫视,liaoning", "江苏卫视,jiangsu",

			"江西卫视,jiangxi", "湖北卫视,hubei", "旅游卫视,travel", "云南卫视,yunnan",
			"青海卫视,qinghai", "厦门卫视,xiamen", "河北卫视,hebei", "吉林卫视,jilin",
			"浙江卫视,zhejiang", "山东卫视,shandong", "重庆卫视,chongqing",
			"西藏卫视,xizang"

	};

	public static boolean ISValid(int year, int month, int day, int hour,
			int miniute) {

		Calendar c = Calendar.getInstance();
		c.get(Calendar.HOUR);
		c.get(Calendar.MINUTE);
		c.get(Calendar.YEAR);
		c.get(Calendar.MONTH);
		c.get(Calendar.DATE);

		return true;
	}

	// 拼接回看视频地址，每5分钟一个分段
	public static String GetUrl(String key, Date date) {

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.get(Calendar.HOUR);
		int miniute = c.get(Calendar.MINUTE);

		String str = HtmlHelper.DateToYYYYMMDDHH(date);
		// Minutes 0-4 give segment 1 and minutes 55-59 give 12; for example, minute 47 gives 47 /
		// 5 + 1 = 10.
		int index = (miniute / 5 + 1);
		String indexStr = "";
		// Pads to three digits: 10 becomes 010 and 3 becomes 003.
		if (index >= 10) {
			indexStr = "0" + index;
		} else {
			indexStr = "00" + index;
		}

		String urlformat = "http://121.14.54.175/v.cctv.com/flash/live_back/nettv_%s/%s-%s-%s.mp4";
		return String.format(urlformat, key, key, str, indexStr);
	}

}
