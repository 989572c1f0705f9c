/*
 * Reads the default display's pixel size and density through the window manager service of the
 * given Context.
 */
package com.garvinix.fishertv.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Utils {

	public static int getScreenWidth(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		// Returns the pixel size exactly as the default display reports it.
		return display.getWidth();

	}
	
	public static int getScreenHeight(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}
	
	public static float getScreenDensity(Context context){
		   try{
		    DisplayMetrics dm = new DisplayMetrics();
		    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		    manager.getDefaultDisplay().getMetrics(dm);
		    return dm.density;
		   }catch(Exception e){
		    return 1.0f;
		   }
		  
		}
}
