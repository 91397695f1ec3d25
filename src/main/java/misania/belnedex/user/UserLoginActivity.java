/*
 * Provides a standalone login screen with username and password fields. The username is prefilled
 * from the "BelneDex" shared preferences. Tapping the button hands the credentials to
 * LoginManager.ValidateUserThread, with this activity as the LoginSuccessListener. On success the
 * activity returns result code 1 to its caller and closes.
 */
package misania.belnedex.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnedex.manager.ActionBarManager;

import misania.belnedex.user.manager.LoginManager;

import brisatro.belnedex.activity.R;

public class UserLoginActivity extends Activity implements View.OnClickListener, LoginManager.LoginSuccessListener {

	private EditText edituser;
	private EditText editpass;
	private Button btnlogin;
	private SharedPreferences saveUserPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_main_item1);
		edituser = (EditText) findViewById(R.id.user_main_login_username);
		editpass = (EditText) findViewById(R.id.user_main_login_password);
		btnlogin = (Button) findViewById(R.id.user_main_login_btn);
		btnlogin.setOnClickListener(this);
		ActionBarManager.InitActionBarLeftReturn(this,"用户登录");
		
		// If "UserName" is missing from the "BelneDex" preferences, the default is null, and
		// setText(null) leaves the field empty.
		saveUserPreferences = getSharedPreferences("BelneDex", Context.MODE_PRIVATE);
		edituser.setText(saveUserPreferences.getString("UserName", null));
	}

	@Override
	public void onClick(View v) {
		// The only id handled is the login button, the single view this activity registers itself
		// on; any other id does nothing.
		switch (v.getId()) {
		// 点击登录按钮
		case R.id.user_main_login_btn:
			ValidateUserLegality();
			break;
		default:
			break;
		}
	}
	
	private void ValidateUserLegality() {
		try {
			// The activity passes itself both as the context and as the success listener, so
			// LoginSuccess runs only after validation succeeds.
			LoginManager.ValidateUserThread(this, edituser.getText().toString(),
					editpass.getText().toString(), true, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void LoginSuccess() {

		// Result code 1 together with the launching intent is what a caller started for a result
		// receives once the login succeeds.
		this.setResult(1, this.getIntent());
		this.finish();
		System.gc();
	}
}
