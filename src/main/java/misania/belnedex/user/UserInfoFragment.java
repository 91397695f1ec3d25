/*
 * Renders the user tab, which switches between a login form and a logged-in panel with a menu of
 * feature rows. Logging in goes through LoginManager.ValidateUserThread with this fragment as the
 * LoginSuccessListener, whose LoginSuccess callback swaps the panels and fills in the user name.
 * Logging out starts LoginManager's logout thread and replaces the application-wide login and
 * push-status beans. onResume re-reads the login state from ExitApplication on every resume, so a
 * login done elsewhere is reflected here.
 */
package misania.belnedex.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.helper.ScreenHelper;
import com.belnedex.manager.SharedPreferencesManager;

import misania.belnedex.main.ExitApplication;
import misania.belnedex.msgpush.entity.PushStatusBean;
import misania.belnedex.user.entity.LoginUserBean;
import misania.belnedex.user.manager.LoginManager;
import misania.belnedex.web.MyWebviewActivity;

import brisatro.belnedex.activity.R;

public class UserInfoFragment extends Fragment implements LoginManager.LoginSuccessListener {
	/**
	 * The view fields are package-private and assigned in onCreateView; every listener and
	 * LoginSuccess depend on them being set.
	 */
	Context mContext;
	EditText txtUser, txtPass;
	Button btnLogin;
	TextView userName,btnExist;
	LinearLayout loginLayout,myInfoLayout,myBillLayout,hisLayout,suggestlayout,aboutLayout;
	RelativeLayout infoLayout;
	

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		this.mContext = getActivity();
		// The layout is inflated with a null parent, which is why the lint warning is suppressed;
		// the root view gets no layout params from the container.
		rootView = inflater.inflate(R.layout.user_main, null);

		loginLayout = (LinearLayout) rootView.findViewById(R.id.user_main_login);
		infoLayout = (RelativeLayout) rootView.findViewById(R.id.user_main_userinfo);
		txtUser = (EditText) rootView.findViewById(R.id.user_main_login_username);
		txtPass = (EditText) rootView.findViewById(R.id.user_main_login_password);
		btnLogin = (Button) rootView.findViewById(R.id.user_main_login_btn);
		userName=(TextView) rootView.findViewById(R.id.user_main_userinfo_name);
		btnExist=(TextView)rootView.findViewById(R.id.user_main_userinfo_exist);
		myInfoLayout=(LinearLayout)rootView.findViewById(R.id.user_main_myinfo);
		myBillLayout=(LinearLayout)rootView.findViewById(R.id.user_main_mybill);
		hisLayout=(LinearLayout)rootView.findViewById(R.id.user_main_login_his);
		suggestlayout=(LinearLayout)rootView.findViewById(R.id.user_main_suggest);
		aboutLayout=(LinearLayout)rootView.findViewById(R.id.user_main_about);


		IntitViewListener();
		// The username field is prefilled from the value stored under "UserName"; the password is
		// always left empty.
		InitLoginInfo();
		InitViewNameValue();
		return rootView;
	}
	
	private void SetItemName(LinearLayout layout,String name,int resourceID) 
	{
		// All five menu rows reuse one item layout with the same child ids, so the lookup is
		// scoped to the given row to find that row's own text and icon.
		TextView txtview = (TextView)layout.findViewById(R.id.user_main_item3_text);
		txtview.setText(name);
		ImageView icon=(ImageView)layout.findViewById(R.id.user_main_item3_icon);
		icon.setImageResource(resourceID);
	}
	
	private void InitViewNameValue()
	{
		SetItemName(myInfoLayout,"我的信息",R.drawable.user_myinfo);
		SetItemName(myBillLayout,"我的订单",R.drawable.user_mybill);
		SetItemName(hisLayout,"登录历史",R.drawable.user_his);
		SetItemName(suggestlayout,"意见反馈",R.drawable.user_suggest);
		SetItemName(aboutLayout,"关于我们",R.drawable.user_about);
	}

	// ------------初始化登录界面信息-----------------------
	private void InitLoginInfo() {
		txtUser.setText(SharedPreferencesManager.GetInfo(mContext, "UserName"));
	}

	// ------------设置控件对象事件---------------------------
	private void IntitViewListener() {
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The fragment registers itself as the listener, so a successful validation
					// calls LoginSuccess below; exceptions are only printed.
					LoginManager.ValidateUserThread(mContext, txtUser.getText().toString(),txtPass.getText().toString(),true,UserInfoFragment.this);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		btnExist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout does not wait for the logout thread: local state is reset and the login
				// form is shown straight away.
				LoginManager.LogigOutThread(mContext);
				// Replacing the beans with new instances is what later isLogined() checks read,
				// both here and in the menu rows.
				ExitApplication.getInstance().setLoginUserInfo(new LoginUserBean());
				ExitApplication.getInstance().setPushStatusInfo(new PushStatusBean());
				loginLayout.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.GONE);
			}
		});
		
		myInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only a logged-in user can open MyInfoActivity, which reads session, organization
				// and user data from the same login info.
				if(ExitApplication.getInstance().getLoginUserInfo().isLogined())
				{
					Intent intent=new Intent(mContext,MyInfoActivity.class);
		            mContext.startActivity(intent);
				}
				else
				{
					Toast.makeText(mContext, "未登录！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		myBillLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whether logged in or not, this row only shows a toast; the same pattern is used
				// for the history and feedback rows.
				if(ExitApplication.getInstance().getLoginUserInfo().isLogined())
				{
					Toast.makeText(mContext, "敬请期待！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(mContext, "未登录！", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		hisLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ExitApplication.getInstance().getLoginUserInfo().isLogined())
				{
					Toast.makeText(mContext, "敬请期待！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(mContext, "未登录！", Toast.LENGTH_SHORT).show();
				}				
			}
		});
		
		
		suggestlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ExitApplication.getInstance().getLoginUserInfo().isLogined())
				{
					Toast.makeText(mContext, "敬请期待！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(mContext, "未登录！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		aboutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strwebsiteStr ="http://about.example/";
		        // The page is opened in MyWebviewActivity, which receives the address through the
		        // "OPEN_URL" extra; this row needs no login.
		        Intent intentWebView = new Intent(mContext, MyWebviewActivity.class);
		        intentWebView.putExtra("OPEN_URL", strwebsiteStr);
		        mContext.startActivity(intentWebView);
		        
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs after onCreateView, so this is what first sets the panel visibility
		// when the tab appears.
		if(ExitApplication.getInstance().getLoginUserInfo().isLogined())
		{
			LoginSuccess();
		}
		else
		{
			loginLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
		}		
	}

	@Override
	public void LoginSuccess()
	{
		loginLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);

		ImageView bak=(ImageView)infoLayout.findViewById(R.id.user_main_userinfo_name_icon);

		//设置背景图片缩放
		int width=ScreenHelper.GetScreenWidth(mContext);
		// The density is only written to the log; the height below uses the width alone.
		float dpi=ScreenHelper.GetScreenDensity(mContext);
		Log.e("TAG", "width:" + width + ";dpi:" + dpi);
		// Multiplying before dividing keeps a 692:310 ratio without losing precision: a width of
		// 1080 gives 334800 / 692 = 483, while 1080 / 692 * 310 would give 310.
		bak.getLayoutParams().height=width*310/692;

		//初始化相关信息
		userName.setText(ExitApplication.getInstance().getLoginUserInfo().getSessionBean().getLoginUserName());
	}
}
