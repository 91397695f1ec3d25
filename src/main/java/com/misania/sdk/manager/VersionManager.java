/*
 * Decides whether a version string is newer than the installed app version or a version kept in
 * shared preferences. The dotted checks compare four numeric parts from left to right. The home
 * checks also store a newer value, so a repeated call with the same version returns false.
 */
package com.misania.sdk.manager;

import android.content.Context;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.sdk.helper.DateHelper;
import com.misania.sdk.tool.ApkMftManager;

import java.text.ParseException;

public class VersionManager
{

	public static boolean CheckApkVersion(Context mContext, Object res)
	{
		boolean z = false;
		String currVer = ApkMftManager.getVerName(mContext);

		if ((res != null) && (!res.toString().equals(currVer)))
		{
			String[] strs = currVer.split("\\.");
			String[] strsnew = res.toString().split("\\.");
			if (strs.length == 4 && strsnew.length == 4)
			{
				int currVersionNo = 0;
				int newVersionNo = 0;
				for (int i = 0; i < 4 && currVersionNo == newVersionNo; i++)
				{
					currVersionNo = Integer.parseInt(strs[i]);
					newVersionNo = Integer.parseInt(strsnew[i]);
				}
				if (currVersionNo < newVersionNo)
				{
					z = true;
				}
			}
		}

		return z;
	}

	public static boolean CheckHomeVersion(Context mContext, Object res)
	{
		boolean z = false;
		String currVer = SharePreferenceStore.GetHomeSettingItemVersion(mContext,
				SharePreferenceStore.HOME_SETTINGS_KEY_VERSION);
		if ((res != null) && (!res.toString().equals(currVer)))
		{
			// With no stored version yet, any non-null value counts as new and is saved.
			if ((currVer == null) || currVer.equals(""))
			{
				SharePreferenceStore.SaveHomeSettingItemVersion(mContext,
						SharePreferenceStore.HOME_SETTINGS_KEY_VERSION, res.toString());
				z = true;
			}
			else
			{
				String[] strs = currVer.split("\\.");
				String[] strsnew = res.toString().split("\\.");
				if (strs.length == 4 && strsnew.length == 4)
				{
					int currVersionNo = 0;
					int newVersionNo = 0;
					for (int i = 0; i < 4 && currVersionNo == newVersionNo; i++)
					{
						currVersionNo = Integer.parseInt(strs[i]);
						newVersionNo = Integer.parseInt(strsnew[i]);
					}
					if (currVersionNo < newVersionNo)
					{
						SharePreferenceStore.SaveHomeSettingItemVersion(mContext,
								SharePreferenceStore.HOME_SETTINGS_KEY_VERSION, res.toString());
						z = true;
					}
				}
			}
		}
		return z;
	}

	public static boolean CheckHomeItemVersionIsNew(Context mContext, String itemName,
			String newVersion)
	{
		boolean z = false;
		String currVer = SharePreferenceStore.GetHomeSettingItemVersion(mContext, itemName);
		if ((newVersion != null) && (!newVersion.equals(currVer)))
		{
			if ((currVer == null) || currVer.equals(""))
			{
				SharePreferenceStore.SaveHomeSettingItemVersion(mContext, itemName, newVersion);
				z = true;
			}
			else
			{
				try
				{
					String s="";
					// The pattern is picked from the new value alone and also applied to the
					// stored one. A ParseException from either parse leaves the result false, so a
					// stored value without T fails when the new one has a T.
					if(newVersion.indexOf("T")<0)
					{
						s="yyyy-MM-dd HH:mm:ss";
					}
					else
					{
						s="yyyy-MM-dd'T'HH:mm:ss";
					}
					if(DateHelper.parse(newVersion,s).after(DateHelper.parse(currVer,s)))
					{
						SharePreferenceStore.SaveHomeSettingItemVersion(mContext, itemName,
							newVersion);
						z = true;
					}
				}
				catch (ParseException e)
				{					
					e.printStackTrace();
				}
			}
		}
		return z;
	}
}
