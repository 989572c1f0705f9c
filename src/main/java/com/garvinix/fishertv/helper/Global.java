/*
 * Static tables shared by the screens, plus helpers that fill them from DBServices. The maps start
 * empty, and nothing here clears them.
 */
package com.garvinix.fishertv.helper;

import com.garvinix.fishertv.model.ProgrameTimeModel;
import com.garvinix.fishertv.model.TVAdressModel;
import com.garvinix.fishertv.service.DBServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared data: the splash fills it, the screens read it.
 */
public class Global {
	public static List<String> collectionNames = new ArrayList<String>();
	//频道名称对应图标
	public static Map<String, String> iconMap = new HashMap<String, String>();
	//频道名称对应回看键值
	public static HashMap<String, String> huikanMap = new HashMap<String, String>();
	//频道名称对应源列表
	public static Map<String, List<TVAdressModel>> tvModelMap = new HashMap<String, List<TVAdressModel>>();
	//图标对应节目预告
	public static Map<String, List<ProgrameTimeModel>> tvProgramMap = new HashMap<String, List<ProgrameTimeModel>>();
	//每个分类的频道数
	public static int[] positonTVCountArray = new int[0];

	/**
	 * Gives one count per category in KeyManager.tv_types, using that category's key list and an
	 * empty name filter.
	 */
	public static int[] GetTVCountMap(DBServices service) {
		int[] counts = new int[KeyManager.tv_types.length];
		for (int i = 0; i < counts.length; i++) {
			counts[i] = service.GetTVNamesCount(0, KeyManager.GetTVKeyList(i), "");
		}
		return counts;
	}

	public static List<TVAdressModel> GetTVAdress(String tv_name, DBServices service) {
		// Caches per channel: the first call queries the database, and later calls return the same
		// list even if the database has changed since.
		if (!tvModelMap.containsKey(tv_name)) {
			tvModelMap.put(tv_name, service.GetTVSources(0, tv_name));
		}
		return tvModelMap.get(tv_name);
	}
}
