/*
 * Activity base that runs LoginSuccess only once a user is logged in. CheckIsLogin calls it at
 * once if UserCache reports a login; otherwise it opens UserLoginActivity for a result.
 * LoginSuccess is then called only if that activity returns result code 1.
 */
package com.misania.qsclient.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.user.UserLoginActivity;

public abstract  class AuthFragmentActivity extends FragmentActivity {
	public  String currStartClassName;

	
	public  void  CheckIsLogin(String currStartClassName){
		this.currStartClassName = currStartClassName;
		if (UserCache.getInstance().getLoginUserInfo().isLogined()) {
			LoginSuccess();
		} else {
			Intent intent = new Intent(AuthFragmentActivity.this, UserLoginActivity.class);
			// Request code 1 is what onActivityResult matches below.
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 1; any other result, such as the user leaving the login screen, skips
		// LoginSuccess and goes to the superclass.
		if (requestCode == 1 && resultCode == 1) {
			LoginSuccess();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	protected abstract void  LoginSuccess();

}
