/*
 * Holds one lazily created instance behind a private constructor; getInstance creates it on the
 * first call and returns that same object afterwards.
 */
package com.misania.qsclient.childapp.manager;

public class AppInfoManager
{
    private static AppInfoManager childAppManager = null;
    private AppInfoManager()
    {

    }

    public static AppInfoManager getInstance()
    {
        if (childAppManager == null) {
            childAppManager = new AppInfoManager();
        }
        return childAppManager;
    }
}
