/*
 * A plain, lazily created singleton, not an Android Application, that remembers registered
 * activities until exit() finishes them.
 */
package com.garvinix.fishertv.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that exit() can close them all.
 */
public class MyApplication {
	private static MyApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing drops the finished activities, so the list holds no stale references and can
		// fill again.
		activityList.clear();
	}
}
