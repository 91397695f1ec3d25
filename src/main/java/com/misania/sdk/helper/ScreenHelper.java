/*
 * Reports screen size and density for a Context. GetScreenSize asks a window manager for the
 * default display. The other three methods read the resources' DisplayMetrics and, if that read
 * throws, return 1 for density or 0 for width or height.
 */
package com.misania.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 跟屏幕相关的信息及方法
 *
 */
public class ScreenHelper {


    // 屏幕的尺寸
    public static Point GetScreenSize(Context mContext) {
        WindowManager wm;

        // An Activity supplies its own window's manager; any other Context falls back to the
        // system window service.
        if (mContext instanceof Activity)
            wm = ((Activity)mContext).getWindow().getWindowManager();
        else
            wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);

        Display disp = wm.getDefaultDisplay();
        final Point displaySize = new Point();
        // getSize fills the Point in pixels, with width in x and height in y.
        disp.getSize(displaySize);

        return displaySize;
    }

    // 屏幕的密度
    public static float GetScreenDensity(Context mContext) {
        float density = 1;
        try {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            density = dm.density;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return density;
    }

    //屏幕的宽度
    public static int GetScreenWidth(Context mContext){
        // The result stays 0 only when reading the metrics throws.
        int width = 0;
        try {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return width;
    }

    //屏幕的高度
    public static int GetScreenHeight(Context mContext){
        int height = 0;
        try {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            height = dm.heightPixels;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return height;
    }


}
