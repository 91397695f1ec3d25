/*
 * Maps bottom-button ids to one of three fragments kept in an insertion-ordered map keyed by name,
 * and switches the content container through FragmentTabManager. onCheckedChanged first saves the
 * current name as the old one and then picks the new name and tab index. It then asks
 * FragmentTabManager to swap old for new in the container, shows the current fragment, and finally
 * notifies the optional listener with the button id and index. The three fragments are created
 * once in the constructor and reused on every switch.
 */
package misania.belnedex.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.belnedex.manager.FragmentTabManager;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import misania.belnedex.childapp.ChildAppFragment;
import misania.belnedex.home.HomePageFragment;
import misania.belnedex.user.UserInfoFragment;

import brisatro.belnedex.activity.R;

/**
 * TabHost适配器
 * 
 * 仅初始化3个Fragment，通过getSupportFragmentManager来切换显示
 * 
 */
public class MainFragmentTabAdapter {
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	/**
	 * Keys must match the names set in onCheckedChanged, because fragments are looked up by these
	 * strings.
	 */
	private Map<String, Fragment> fragments;
	private FragmentManager fragManager;

	private String currFragName; // 当前Fragment名称
	private String oldFragName; // 上一个Fragment名称
	private int currentTabIndex; // 当前按钮下标
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener; // 按钮切换时监听
	private int RadioButtonCheckedId;

	public MainFragmentTabAdapter(FragmentActivity fragmentActivity, int fragmentContentId) {
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		InitFragments();
	}

	// 初始化 3个 Fragment
	private void InitFragments() {
		fragments = new LinkedHashMap<String, Fragment>();

		fragments.put("HomePageFragment", new HomePageFragment());
		fragments.put("ChildAppFragment", new ChildAppFragment());
		fragments.put("UserInfoFragment", new UserInfoFragment());

		// Uses the activity's support fragment manager, which must match the support Fragment type
		// of the map's values.
		fragManager = this.fragmentActivity.getSupportFragmentManager();
	}

	/**
	 * 当点击button时调用
	 * 
	 */
	public void onCheckedChanged(int checkedId) {
		Log.e("AuthUserMainActivity", new Date() + ":" + "按钮" + String.valueOf(checkedId));

		this.RadioButtonCheckedId = checkedId;
		// On the first call currFragName is still null, so the old-fragment lookup yields null.
		this.oldFragName = this.currFragName; // 保存上一次
		switch (checkedId) {
		case R.id.userlogin_main_btn_firstpage:// 首页

			this.currentTabIndex = 0;
			this.currFragName = "HomePageFragment";
			break;

		case R.id.userlogin_main_btn_search:// 搜索

			this.currentTabIndex = 1;
			// No key is empty, so the map returns null for the search tab and FragmentTabManager
			// receives a null current fragment while the index still becomes 1.
			this.currFragName = ""; // 无对应Fragment
			break;

		case R.id.userlogin_main_btn_bizapp:// 业务应用

			this.currentTabIndex = 2;
			this.currFragName = "ChildAppFragment";
			break;

		case R.id.userlogin_main_btn_myinfo:// 我的

			this.currFragName = "UserInfoFragment";
			this.currentTabIndex = 3;
			break;

		// Unknown button ids behave like the home button: index 0 and the home fragment.
		default:
			this.currFragName = "HomePageFragment";
			this.currentTabIndex = 0;
			break;
		}

		//切换Fragment
		FragmentTabManager.AddCheckFragment(this.fragManager, this.fragments.get(this.oldFragName), this.fragments
				.get(this.currFragName), this.fragmentContentId, false);

		//显示当前Fragemnt
		FragmentTabManager.ShowCurrentCheckFragment(this.fragManager, this.fragments.get(this.currFragName), false, null);

		//监听按钮事件
		if (this.onRgsExtraCheckedChangedListener != null) {
			// The index passed is 0 to 3 in the order of the cases above.
			this.onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(checkedId, this.currentTabIndex);
		}
	}

	public int getCurrentTabIndex() {
		return currentTabIndex;
	}

	public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return onRgsExtraCheckedChangedListener;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/**
	 * 切换tab时执行 监听类
	 * 
	 */
	public static class OnRgsExtraCheckedChangedListener {
		/**
		 * Empty default; callers subclass and override this to react after each switch.
		 */
		public void OnRgsExtraCheckedChanged(int checkedId, int index) {
		}
	}

	public int getRadioButtonCheckedId() {
		return RadioButtonCheckedId;
	}

}
