/*
 * Holds twelve channel category labels, a matching icon resource array, and the search keywords
 * for each category index. A caller picks an index, shows tv_types and tv_img at that position,
 * and asks GetTVKeyList for that index's keywords.
 */
package com.garvinix.fishertv.helper;

import java.util.ArrayList;
import java.util.List;

public class KeyManager {
	public static String[] tv_types = { "音乐", "新闻", "娱乐", "都市", "生活", "交通", "外语",
			"财经", "体育", "地方", "收藏", "全部" };
	/**
	 * Entry i is the icon for tv_types[i]. Both arrays hold twelve entries and must be kept in the
	 * same order when adding or reordering.
	 */
	public static int[] tv_img = { norneno.three.R.drawable.yinyue,
		norneno.three.R.drawable.xinwen, 
		norneno.three.R.drawable.yule,
			norneno.three.R.drawable.dushi, 
			norneno.three.R.drawable.shenghuo,
			norneno.three.R.drawable.jiaotong, 
			norneno.three.R.drawable.waiyu,
			norneno.three.R.drawable.caijin, 
			norneno.three.R.drawable.tiyu,
			norneno.three.R.drawable.difang, 
			norneno.three.R.drawable.collect,
			norneno.three.R.drawable.quanbu};
	/**
	 * type is a tv_types index. Cases 0 to 8 each return their own keywords, while 9, 10, 11 and
	 * any other value match no case and return an empty list.
	 */
	public static List<String> GetTVKeyList(int type) {
		// A new list is built on every call, so callers may change it without affecting later
		// calls.
		List<String> search_keys = new ArrayList();
		switch (type) {
		case 0:
			search_keys.add("音乐");
			search_keys.add("民谣");
			search_keys.add("民乐");
			search_keys.add("金曲");
			search_keys.add("之音");
			search_keys.add("舞曲");
			search_keys.add("情歌");
			search_keys.add("热歌");
			search_keys.add("麦霸");
			search_keys.add("男神");
			search_keys.add("王菲");
			search_keys.add("戏曲");
			search_keys.add("曲艺");
			break;
		case 1:
			search_keys.add("新闻");
			search_keys.add("资讯");
			search_keys.add("人民广播");
			search_keys.add("汉语");
			break;
		case 2:
			search_keys.add("娱乐");
			search_keys.add("文艺");
			search_keys.add("相声");
			search_keys.add("评书");
			search_keys.add("故事");
			search_keys.add("长书");
			search_keys.add("欢乐");
			// 戏曲 and 曲艺 also appear under index 0, so keywords can repeat across categories.
			search_keys.add("戏曲");
			search_keys.add("曲艺");
			search_keys.add("休闲");
			search_keys.add("幸福");
			search_keys.add("豫剧");
			search_keys.add("小说");
			search_keys.add("游戏");
			break;
		case 3:
			search_keys.add("爱家");
			search_keys.add("女主播");
			search_keys.add("时尚");
			search_keys.add("都市");
			search_keys.add("女性");
			search_keys.add("丽人");
			search_keys.add("珊瑚");
			search_keys.add("芝麻");
			search_keys.add("心约之声");
			search_keys.add("同志之声");
			search_keys.add("520电台");
			break;
		case 4:
			search_keys.add("老年");
			search_keys.add("生活");
			search_keys.add("社区");
			search_keys.add("城市");
			search_keys.add("旅游");
			search_keys.add("民生");
			break;
		case 5:
			search_keys.add("交通");
			search_keys.add("公路");
			search_keys.add("车");
			break;
		case 6:
			search_keys.add("外语");
			search_keys.add("英语");
			search_keys.add("国际");
			search_keys.add("CRI");
			break;
		case 7:
			search_keys.add("经济");
			search_keys.add("财经");
			search_keys.add("财富");
			search_keys.add("股市");
			break;
		case 8:
			search_keys.add("体育");
			search_keys.add("文体");
			search_keys.add("球");
			break;
		}
		return search_keys;
	}
}
