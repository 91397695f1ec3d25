/*
 * Shows a user tab that switches between a login form and a logged-in panel with menu rows.
 * onCreateView binds the views, attaches click handlers, prefills the saved user name and labels
 * the rows. onResume then picks the visible panel from the login bean held by UserCache. Logging
 * in hands the typed credentials to LoginManager with this fragment as listener, and LoginSuccess
 * swaps the panels and shows the session's user name. Logging out replaces the cached beans, so
 * later isLogined checks fail.
 */
package com.misania.qsclient.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.gps.GetLocationUseMyActivity;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.msgpush.entity.PushStatusBean;
import com.misania.qsclient.user.entity.LoginUserBean;
import com.misania.qsclient.user.manager.LoginManager;
import com.misania.qsclient.webview.MyWebviewActivity;
import com.misania.sdk.tool.KeyboardManager;

import brisatro.belnedex.activity.R;

/**
 * Implements LoginSuccessListener so LoginManager can call LoginSuccess once validation succeeds.
 */
public class UserInfoFragment extends Fragment implements LoginManager.LoginSuccessListener
{
	/**
	 * Host activity, captured in onCreateView and used by every Intent, Toast and LoginManager
	 * call in the click handlers.
	 */
	Context mContext;
	EditText txtUser;
	EditText txtPass;
	Button btnLogin;
	/**
	 * onResume, LoginSuccess and the logout handler each make one of these two panels VISIBLE and
	 * the other GONE.
	 */
	LinearLayout loginLayout;
	RelativeLayout infoLayout;
	
	TextView userName;
	TextView btnExist;
	
	/**
	 * Menu rows, each holding a text and an icon child that SetItemName fills.
	 */
	LinearLayout myInfoLayout;
	LinearLayout myBillLayout;
	LinearLayout hisLayout;
	LinearLayout suggestlayout;
	LinearLayout aboutLayout;
	
	/**
	 * The layout is inflated with a null parent, so the root's XML layout params are not applied;
	 * the annotation silences the lint warning for that.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mContext = getActivity();        
		View rootView = inflater.inflate(R.layout.user_main, null); 
		
		loginLayout = (LinearLayout)rootView.findViewById(R.id.user_main_login);
		infoLayout = (RelativeLayout)rootView.findViewById(R.id.user_main_userinfo);
		
		txtUser = (EditText)rootView.findViewById(R.id.user_main_login_username);
		txtPass = (EditText)rootView.findViewById(R.id.user_main_login_password);
		btnLogin = (Button)rootView.findViewById(R.id.user_main_login_btn);
		
		userName = (TextView)rootView.findViewById(R.id.user_main_userinfo_name);
		btnExist = (TextView)rootView.findViewById(R.id.user_main_userinfo_exist);
		
		myInfoLayout = (LinearLayout)rootView.findViewById(R.id.user_main_myinfo);
		myBillLayout = (LinearLayout)rootView.findViewById(R.id.user_main_mybill);
		hisLayout = (LinearLayout)rootView.findViewById(R.id.user_main_login_his);
		suggestlayout = (LinearLayout)rootView.findViewById(R.id.user_main_suggest);
		aboutLayout = (LinearLayout)rootView.findViewById(R.id.user_main_about);
		
		// None of these three steps sets panel visibility; onResume does that after the view
		// exists.
		IntitViewListener();
		InitLoginInfo();	
		InitViewNameValue();
		return rootView;	
	}
	
	//设置向项名
	private void SetItemName(LinearLayout layout,String text, int icon)
	{
		// The lookups run inside the given row, so every row can reuse the same child ids and
		// still get its own TextView and ImageView.
		TextView name = (TextView)layout.findViewById(R.id.user_main_item3_text);
		name.setText(text);
		ImageView iv = (ImageView)layout.findViewById(R.id.user_main_item3_icon);
		iv.setImageResource(icon);
	}
	
	private void InitViewNameValue()
	{
		// Only the label and icon change here; the click targets are set in IntitViewListener.
		SetItemName(myInfoLayout,"我的信息",R.drawable.user_myinfo);
		SetItemName(myBillLayout,"我的位置",R.drawable.user_mybill);
		SetItemName(hisLayout,"登录历史",R.drawable.user_his);
		SetItemName(suggestlayout,"意见反馈",R.drawable.user_suggest);
		SetItemName(aboutLayout,"关于我们",R.drawable.user_about);
	}
	
	//初始化登录用户名
	private void InitLoginInfo()
	{
		//当前存储在本地的用户名
		txtUser.setText(SharePreferenceStore.getLoginUserInfo(mContext,"UserName"));
	}
	
	//功能事件
	private void IntitViewListener()
	{
		btnLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					// Both strings are read here, so clearing txtPass below does not change the
					// password already passed in. Passing this as the listener lets LoginManager
					// report success through LoginSuccess.
					LoginManager.ValidateUserThread(mContext,
							txtUser.getText().toString(),
							txtPass.getText().toString(), true, UserInfoFragment.this);					
					
					//系统自动关闭键盘
					KeyboardManager.CloseInput(mContext); 				
					// The field is cleared right after submission, whether or not the login later
					// succeeds.
					txtPass.setText("");		
				}
				catch(Exception ex)
				{
					// A thrown exception is only printed, and the keyboard close and password
					// clear above are skipped.
					ex.printStackTrace();
				}				
			}			
		});
		
		btnExist.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				LoginManager.LogigOutThread(mContext);
				
				// New beans have isLogined false and an empty SessionBean, so the menu checks and
				// onResume treat the user as logged out from here on.
				UserCache.getInstance().setLoginUserInfo(new LoginUserBean());
				UserCache.getInstance().setPushStatusInfo(new PushStatusBean());
				
				loginLayout.setVisibility(LinearLayout.VISIBLE);
				infoLayout.setVisibility(LinearLayout.GONE);
			}			
		});
		
		myInfoLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Checks the cached login flag; when it is false, a short not-logged-in toast is
				// shown instead of opening the activity.
				if(UserCache.getInstance().getLoginUserInfo().isLogined()==true)
        		{
        			Intent intent = new Intent(mContext, MyInfoActivity.class);
        			mContext.startActivity(intent);
        		}
				else
				{
					Toast.makeText(mContext, "未登录！", Toast.LENGTH_SHORT).show();
				}
			}			
		});
		
		myBillLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
	    		// Unlike the other gated rows, this one opens the location activity without
	    		// checking the login flag.
	    		Intent intent = new Intent(mContext,GetLocationUseMyActivity.class);
	    		mContext.startActivity(intent);
			}			
		});
		
		hisLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
        		// Same login gate as the info row, here opening MyHistoryActivity.
        		if(UserCache.getInstance().getLoginUserInfo().isLogined()==true)
        		{
        			Intent intent = new Intent(mContext, MyHistoryActivity.class);
        			mContext.startActivity(intent);  
        		}
        		else
        		{
        			Toast.makeText(mContext, "未登录！", Toast.LENGTH_SHORT).show();
        		}  		
			}			
		});
		
		suggestlayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Same login gate again, for MySuggestActivity.
				if(UserCache.getInstance().getLoginUserInfo().isLogined()==true)
				{
					Intent intent = new Intent(mContext, MySuggestActivity.class);
					mContext.startActivity(intent); 
				}
				else
				{
					Toast.makeText(mContext, "未登录！", Toast.LENGTH_SHORT).show();
				}		
			}			
		});
		
		aboutLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				//关于我们页面的地址
				String url = "http://about.example/article";
				Intent intentWebView = new Intent(mContext,MyWebviewActivity.class);
            	// The page address travels under the OPEN_URL extra key, so the web view activity
            	// must read that same key.
            	intentWebView.putExtra("OPEN_URL", url);
            	mContext.startActivity(intentWebView);	
			}			
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so a change to the cached flag made in another screen shows up
		// when the user returns.
		if(UserCache.getInstance().getLoginUserInfo().isLogined()==true)
		{
			LoginSuccess();	
		}
		else
		{
			loginLayout.setVisibility(LinearLayout.VISIBLE);
			infoLayout.setVisibility(LinearLayout.GONE);
		}		
	}

	@Override
	public void LoginSuccess() 
	{
		loginLayout.setVisibility(LinearLayout.GONE);
		infoLayout.setVisibility(LinearLayout.VISIBLE);
		// The name comes from the cached SessionBean, not from txtUser. A new LoginUserBean starts
		// with a SessionBean whose name is an empty string.
		userName.setText(UserCache.getInstance().getLoginUserInfo().getSessionBean().getLoginUserName());
	}
}
