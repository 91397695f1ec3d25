/*
 * Stand-alone login screen that prefills the saved user name and submits the typed credentials to
 * LoginManager, with itself as the success listener. On LoginSuccess it returns result code 1 with
 * its launching intent and finishes.
 */
package com.misania.qsclient.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.qsclient.user.manager.LoginManager;
import com.misania.sdk.manager.ActionBarManager;

import brisatro.belnedex.activity.R;

public class UserLoginActivity extends Activity implements View.OnClickListener,
	LoginManager.LoginSuccessListener
{
	private EditText edituser;
	private EditText editpass;
	private Button btnlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// This layout must contain the same login field and button ids that UserInfoFragment looks
		// up.
		setContentView(R.layout.user_main_item1);		
		
		edituser = (EditText)findViewById(R.id.user_main_login_username);
		editpass = (EditText)findViewById(R.id.user_main_login_password);
		btnlogin = (Button)findViewById(R.id.user_main_login_btn);	
		btnlogin.setOnClickListener(this);
		
		ActionBarManager.InitActionBarLeftReturn(this,"用户登录");
		
		edituser.setText(SharePreferenceStore.getLoginUserInfo(this,"UserName"));
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.user_main_login_btn:
			ValidateUserLegality();
			break;
		default:
			break;			
		}		
	}
	
	//验证用户登录
	private void ValidateUserLegality()
	{
		try
		{
			// An exception from the call is only printed, which leaves the screen open for another
			// attempt.
			LoginManager.ValidateUserThread(this,edituser.getText().toString(), 
					editpass.getText().toString(), true, UserLoginActivity.this);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	
	@Override
	public void LoginSuccess() 
	{	
		// Result code 1, sent with the original intent, lets the caller's onActivityResult detect
		// the login.
		this.setResult(1,getIntent());  
		this.finish();
		System.gc();
	}
}
