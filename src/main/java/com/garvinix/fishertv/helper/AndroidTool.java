/*
 * Reads an installed package's version name, and throws when the package is not found.
 */
package com.garvinix.fishertv.helper;

import android.content.Context;

public class AndroidTool {
	public static String getVersionName(Context context, String packageName) throws Exception {
		return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
	}
}
