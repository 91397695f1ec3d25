/*
 * Decides whether a server-reported version string is newer than the installed app's version name
 * or than a locally saved home-page version, comparing four dot-separated numbers from left to
 * right. The home-page check also saves the new version when it reports an update, so a second
 * call with the same value returns false.
 */
package com.belnedex.manager;

import android.content.Context;

import com.android.tool.ApkMftManager;

/************************************************************
 * 版本管理器<br/>
 ***********************************************************/
public class VersionManager {
    
    /**
     * Preference key under which CheckHomeVersion keeps the last accepted home-page version.
     */
    static String HomeVersion = "HOME_VERSION";// 主页版本号参数

    /**
     * 检查安装包的版本 是否有升级<br/>
     * 
     * @param mContext
     * @param res
     * @return
     */
    public static boolean CheckApkVersion(Context mContext, Object res) {
        boolean hasUpdate = false;
        String currVer = ApkMftManager.getVerName(mContext);
        // A null or identical version string returns false without parsing.
        if (res == null || res.toString().equals(currVer))
            return hasUpdate;
        String[] strs = currVer.split("\\.");
        String[] strsnew = res.toString().split("\\.");
        // Versions without exactly four parts are never reported as updates.
        if (strs.length == 4 && strsnew.length == 4) {
            int currVersionNo = 0;
            int newVersionNo = 0;
            for (int i = 0; i < 4 && currVersionNo == newVersionNo; i++) {
                currVersionNo = Integer.parseInt(strs[i]);
                newVersionNo = Integer.parseInt(strsnew[i]);
            }
            if (currVersionNo < newVersionNo) {
                // 如果当前版本低于新版本 则新版本为待安装的
                hasUpdate = true;
            }
        }
        return hasUpdate;
    }

    /**
     * 检查主页的缓存的版本 是否有更新<br/>
     * 
     * @param mContext
     * @param res
     * @return
     */
    public static boolean CheckHomeVersion(Context mContext, Object res) {
        boolean hasUpdate = false;
        String currVer = SharedPreferencesManager.GetInfo(mContext, HomeVersion);
        if (res == null || res.toString().equals(currVer))
            return hasUpdate;
        // A missing or empty saved version counts as an update and stores the server value.
        if (currVer == null || currVer.equals("")) {
            // 如果当前本地还木有 则说明需要下载
            SharedPreferencesManager.SaveInfo(mContext, HomeVersion, res.toString());
            hasUpdate = true;
            return hasUpdate;
        }
        String[] strs = currVer.split("\\.");
        String[] strsnew = res.toString().split("\\.");
        if (strs.length == 4 && strsnew.length == 4) {
            int currVersionNo = 0;
            int newVersionNo = 0;
            for (int i = 0; i < 4 && currVersionNo == newVersionNo; i++) {
                currVersionNo = Integer.parseInt(strs[i]);
                newVersionNo = Integer.parseInt(strsnew[i]);
            }
            if (currVersionNo < newVersionNo) {
                // 如果当前版本低于新版本
                SharedPreferencesManager.SaveInfo(mContext, HomeVersion, res.toString());
                hasUpdate = true;
            }
        }
        return hasUpdate;
    }

}
