/*
 * Shows one of three fragments in a container when a bottom-bar button id comes in. The fragments
 * are created once and keyed by simple class name. onCheckedChanged records the previous and
 * current fragment names, a tab index from 0 to 3 and the raw button id. It then swaps the
 * fragments through FragmentTabManager and finally calls the optional extra listener.
 */
package com.misania.qsclient.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.misania.qsclient.childapp.ChildAppFragment;
import com.misania.qsclient.home.HomePageFragment;
import com.misania.qsclient.user.UserInfoFragment;
import com.misania.sdk.manager.FragmentTabManager;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class MainFragmentTabAdapter {
	
	/**
	 * Ranges from 0 to 3. Index 1 belongs to the search button, which has no fragment.
	 */
	private int currentTabIndex = 0;
	
    private FragmentActivity fragmentActivity = null;
    private FragmentManager fragManager = null;
    private int fragmentContentId;
    
    /**
     * Keys must match the simple class names assigned to currFragName in onCheckedChanged, because
     * lookups go by name.
     */
    private Map<String, Fragment> fragments = null;
    /**
     * Stays empty before the first switch and is set empty for the search button. In both cases
     * fragments.get returns null.
     */
    private String currFragName = "";//当前fragment的名称
    private String oldFragName = "";//之前一个fragment的名称

    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener=null;
    
    private int RadioButtonCheckedId=0;

	public  MainFragmentTabAdapter(FragmentActivity fragmentActivity, int fragmentContentId) {
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        InitFragments();
    }
	private void InitFragments(){
		// The fragments are built only here and then reused on every switch, so each tab keeps the
		// same instance for the life of the adapter.
		fragments = new LinkedHashMap<String, Fragment>();
		fragments.put(HomePageFragment.class.getSimpleName(), new HomePageFragment());
		fragments.put(ChildAppFragment.class.getSimpleName(), new ChildAppFragment());
		fragments.put(UserInfoFragment.class.getSimpleName(), new UserInfoFragment());

		fragManager = fragmentActivity.getSupportFragmentManager();
	}
	
    public void onCheckedChanged(int checkedId) {
        Log.e("AuthUserMainActivity", new Date()+":按钮"+checkedId);
        this.RadioButtonCheckedId=checkedId;
        // The outgoing name is saved before the switch overwrites currFragName, so both fragments
        // can be passed to AddCheckFragment.
        oldFragName = currFragName;
        switch (checkedId) {
        case R.id.userlogin_main_btn_firstpage:
            currentTabIndex = 0;
            currFragName = HomePageFragment.class.getSimpleName();
            break;
        // The search id maps to the name "", so the new fragment looked up is null. QsMainActivity
        // opens a separate activity for this button instead of calling here.
        case R.id.userlogin_main_btn_search:
        	currentTabIndex = 1;
        	currFragName = "";
        	break;
        case R.id.userlogin_main_btn_bizapp:
            currentTabIndex = 2;
            currFragName = ChildAppFragment.class.getSimpleName();
            break;
        case R.id.userlogin_main_btn_myinfo:
            currFragName = UserInfoFragment.class.getSimpleName();
            currentTabIndex = 3;
            break;
        // Any id not listed falls back to the home tab at index 0.
        default:
            currFragName = HomePageFragment.class.getSimpleName();
            currentTabIndex = 0;
            break;
        }

		// On the first call oldFragName is still "", so the outgoing fragment passed here is null.
		FragmentTabManager.AddCheckFragment(fragManager, fragments.get(oldFragName), 
				fragments.get(currFragName), fragmentContentId, false);
		FragmentTabManager.ShowCurrentCheckFragment(fragManager, 
				fragments.get(currFragName), false,null);
        // The listener runs only after the fragments have been switched, and gets both the button
        // id and the resolved index.
        if (onRgsExtraCheckedChangedListener != null) {
            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(checkedId, currentTabIndex);
        }	
    }


    public int getCurrentTabIndex() {
        return currentTabIndex;
    }


	public  OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return onRgsExtraCheckedChangedListener;
	}


	/**
     * 通过该接口可以在MainActivity的OnCheckedChanged事件中做附加操作
     * @param onRgsExtraCheckedChangedListener
     */
    public void setOnRgsExtraCheckedChangedListener(
    		OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
    	this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }
    
    public int getRadioButtonCheckedId() {
		return RadioButtonCheckedId;
    }
	/**
     * 切换tab附加功能接口
     */
    public static class OnRgsExtraCheckedChangedListener {
        /**
         * Does nothing by default, so callers override only what they need.
         */
        public void OnRgsExtraCheckedChanged(int radioButtonId, int index){
        
        }
    
    }
	
}
