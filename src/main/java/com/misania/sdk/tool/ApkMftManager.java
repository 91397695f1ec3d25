package com.misania.sdk.tool;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 读取本应用清单中的信息
 */
public class ApkMftManager {

    /**
     * 清单中的 versionName，取不到时为 ""
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (NameNotFoundException e) {
            return "";
        }
    }
}
