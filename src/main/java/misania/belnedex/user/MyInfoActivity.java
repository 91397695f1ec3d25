/*
 * Shows the logged-in user's profile, read entirely from the login info held by the
 * ExitApplication singleton. The user name goes into a text view. Organization details and user
 * details are each put into an ordered label-to-value map and rendered by
 * UtilMethodManager.CreateResultView into their own panel. UserInfoFragment opens this screen only
 * when isLogined() is true, so the session, organization and user beans are expected to be filled
 * in.
 */
package misania.belnedex.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.manager.ActionBarManager;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.Map;

import misania.belnedex.main.ExitApplication;
import misania.belnedex.user.entity.OrgUserInformationBean;
import misania.belnedex.user.entity.OrganizationInformationBean;

import brisatro.belnedex.activity.R;

public class MyInfoActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_main_myinfo);

		ActionBarManager.InitActionBarLeftReturn(this,"我的信息");
		
		TextView txtUsername=(TextView)findViewById(R.id.userlogined_myinfo_username);
		txtUsername.setText(ExitApplication.getInstance().getLoginUserInfo().getSessionBean().getLoginUserName());
		
		//----------组织机构信息-----------------------
		LinearLayout orgInfoView=(LinearLayout)this.findViewById(R.id.userlogined_myinfo_orginfo);
		// A LinkedHashMap keeps insertion order, so the rows appear on screen in the order they
		// are put here; the Chinese keys are the visible row labels.
		Map<String,Object> mapOrg=new LinkedHashMap<String,Object>();
		OrganizationInformationBean org= ExitApplication.getInstance().getLoginUserInfo().getOrganizationInformation();
		mapOrg.put("组织机构代码", org.OrgCode);
		mapOrg.put("海关编码", org.CusCode);
		mapOrg.put("企业名称", org.Name);
		mapOrg.put("法人代表", org.Manager);
		mapOrg.put("联  系  人", org.LinkMan);
		// 只显示日期部分，无时间部分时原样显示
		mapOrg.put("注册日期", org.RegDate.isEmpty()?"":(org.RegDate.indexOf(" ")<0?org.RegDate:org.RegDate.substring(0,org.RegDate.indexOf(" "))));
		mapOrg.put("注册地址", org.Address);
		UtilMethodManager.CreateResultView(mapOrg, this, orgInfoView);
		
		//----------用户信息-------------------------
		LinearLayout userInfoView=(LinearLayout)this.findViewById(R.id.userlogined_myinfo_userInfo);
		Map<String,Object> mapUser=new LinkedHashMap<String,Object>();
		OrgUserInformationBean user= ExitApplication.getInstance().getLoginUserInfo().getOrgUserInformation();
		mapUser.put("姓名", user.Name);
		mapUser.put("电话", user.Phone);
		mapUser.put("电邮", user.Email);
		UtilMethodManager.CreateResultView(mapUser, this, userInfoView);
	}
}
