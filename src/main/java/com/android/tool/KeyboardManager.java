/*
 * Hides the soft keyboard for the focused view of an Activity; the Context passed in must be an
 * Activity, because it is cast to one.
 */
package com.android.tool;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {
	/**
	 * 关闭键盘
	 */
	public static void CloseInput(Context parentContext){
		InputMethodManager imm = (InputMethodManager) parentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
				imm.hideSoftInputFromWindow(((Activity) parentContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
