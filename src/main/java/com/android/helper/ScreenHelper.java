/*
 * Reads screen metrics through a Context. The size comes from the default display of a window
 * manager, and density, width and height come from the resources' DisplayMetrics, which fall back
 * to 1 or 0 if the lookup throws.
 */
package com.android.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕操作类
 */
public class ScreenHelper {

	/**
	 * 获取屏幕尺寸
	 * 
	 * @param context
	 * @return
	 */
	public static Point GetScreenSize(Context context) {
		// An Activity gives its own window's manager; any other Context uses the WINDOW_SERVICE
		// system service.
		WindowManager wm = null;
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindow().getWindowManager();
        } else {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
		Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getSize fills the point with the display width in x and height in y, in pixels.
        display.getSize(point);
		return point;
	}
	
	/**
	 * 获取屏幕密度
	 * @param context
	 * @return
	 */
	public static float GetScreenDensity(Context context){
		// Stays 1, meaning no scaling, if the metrics lookup throws.
		float density = 1;
		
		try {
	            DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
	            density = dm.density;
	            
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
		return density;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int GetScreenWidth(Context context) {
		// Returns 0 when the lookup throws, so callers should treat 0 as unknown.
		int width = 0;
		try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
		return width;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int GetScreenHeight(Context context) {
		int height = 0;
		try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            height = dm.heightPixels;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
		return height;
	}
}
