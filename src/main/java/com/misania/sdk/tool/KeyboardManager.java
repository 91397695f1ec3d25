/*
 * Hides the soft keyboard for the focused view of the given activity, and does nothing when no
 * view has focus or the input method is inactive.
 */
package com.misania.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager
{
	public static void CloseInput(Context parentContext)
	{
		// 关闭提交后的输入法
		InputMethodManager inputMethodManager = (InputMethodManager) 
				parentContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The context must be an Activity, or this cast throws.
		View focusView = ((Activity) parentContext).getCurrentFocus();
		if (inputMethodManager.isActive() && focusView != null) {
			inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
