/*
 * Shows the signed-in user's profile from UserCache without any server call. The login name goes
 * into a fixed text view, while organization details and the user's own contact details are each
 * placed in an ordered label-to-value map. CreateViewManager turns each map into rows inside its
 * own layout, so the order in which entries are put is the order shown. UserCache must already
 * hold the session, organization and user information when the screen opens.
 */
package com.misania.qsclient.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.user.entity.OrgUserInformationBean;
import com.misania.qsclient.user.entity.OrganizationInformationBean;
import com.misania.sdk.manager.ActionBarManager;
import com.misania.sdk.manager.CreateViewManager;

import java.util.LinkedHashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class MyInfoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_main_myinfo);

		ActionBarManager.InitActionBarLeftReturn(this, "我的信息");

		TextView txtUsername = (TextView) findViewById(R.id.userlogined_myinfo_username);
		txtUsername.setText(UserCache.getInstance().getLoginUserInfo().getSessionBean()
				.getLoginUserName());

		// 动态加载
		LinearLayout orgInfoView = (LinearLayout) findViewById(R.id.userlogined_myinfo_orginfo);
		// LinkedHashMap is used so the rows keep the order of the put calls below.
		Map<String, Object> mapOrg = new LinkedHashMap<String, Object>();
		OrganizationInformationBean org = UserCache.getInstance().getLoginUserInfo()
				.getOrganizationInformation();
		mapOrg.put("组织机构代码", org.OrgCode);
		mapOrg.put("海关编码", org.CusCode);
		mapOrg.put("企业名称", org.Name);
		mapOrg.put("法人代表", org.Manager);
		mapOrg.put("联  系  人", org.LinkMan);
		// Only the text before the first space of RegDate is shown (all of it when there is no
		// space), and an empty RegDate shows as empty.
		mapOrg.put("注册日期", org.RegDate.isEmpty() ? "" : !org.RegDate.contains(" ") ? org.RegDate
				: org.RegDate.substring(0, org.RegDate.indexOf(" ")));
		// Any value here reaches the view as is; only the registration date is trimmed, as
		// described above.
		mapOrg.put("注册地址", org.Address);
		CreateViewManager.CreateResultView(mapOrg, this, orgInfoView);

		LinearLayout userInfoView = (LinearLayout) findViewById(R.id.userlogined_myinfo_userInfo);
		// A second map, shown in a separate layout, holds the person's name, phone and email.
		Map<String, Object> mapUser = new LinkedHashMap<String, Object>();
		OrgUserInformationBean user = UserCache.getInstance().getLoginUserInfo()
				.getOrgUserInformation();
		mapUser.put("姓名", user.Name);
		mapUser.put("电话", user.Phone);
		mapUser.put("电邮", user.Email);
		CreateViewManager.CreateResultView(mapUser, this, userInfoView);
	}
}
