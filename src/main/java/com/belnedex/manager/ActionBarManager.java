/*
 * Builds the activity's ActionBar from one shared custom layout that holds a centred title and
 * left and right image buttons. It then wires those buttons for each screen style: the home bar, a
 * back-only bar, and two-button bars with fixed or caller-chosen icons. Each Init method leaves
 * only the custom view shown. It must run before SetActionBarTitle or GetActionBarTitle, which
 * look up the title inside whatever custom view was last installed.
 */
package com.belnedex.manager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnedex.utils.ConstValueUtils;

import misania.belnedex.main.OpenPhoneDialog;
import misania.belnedex.util.AuthFragmentActivity;

import brisatro.belnedex.activity.R;

/**
 * 
 * 类名称：ActionBarManager <br>
 * 类描述：ActionBar工具类 <br>
 */
@SuppressLint("InflateParams")
public class ActionBarManager {

	/**
	 * 初始化首页ActionBar
	 * 
	 * @param activity
	 *            Activity对象
	 */
	public static void InitActionBarMain(final AuthFragmentActivity activity) {
		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayShowTitleEnabled(false);

		activity.getActionBar().setBackgroundDrawable(
				activity.getResources().getDrawable(R.drawable.actionbar_main_top));

		// Inflating with a null root drops the layout's own root params, so the MATCH_PARENT
		// params below decide its size in the bar.
		View viewTitleBar = activity.getLayoutInflater().inflate(
				R.layout.util_action_bar_title_withmenu, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				android.view.Gravity.CENTER);
		activity.getActionBar().setCustomView(viewTitleBar, lp);
		// Passing only DISPLAY_SHOW_CUSTOM replaces every other display flag, so only the inflated
		// layout shows.
		activity.getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);

		activity.getActionBar().setDisplayShowCustomEnabled(true);

		// The three views are looked up in the custom view just installed. The layout must contain
		// android.R.id.title, left_drawer_btn and right_drawer_btn; otherwise findViewById returns
		// null and the calls that follow throw.
		TextView middleText = (TextView) activity.getActionBar()
				.getCustomView().findViewById(android.R.id.title);
		ImageButton leftButton = (ImageButton) activity.getActionBar()
				.getCustomView().findViewById(R.id.left_drawer_btn);
		ImageButton rightButton = (ImageButton) activity.getActionBar()
				.getCustomView().findViewById(R.id.right_drawer_btn);

		leftButton.setImageResource(R.drawable.actionbar_phone);
		rightButton.setImageResource(R.drawable.actionbar_msgpush);

		middleText.setText(activity.getResources().getString(R.string.app_name));

		// 电话对话框
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click. Its window is pinned to the top centre,
				// offset down by the ActionBar height so it opens just below the bar, and drawn at
				// 0.88 alpha.
				OpenPhoneDialog selectDialog = new OpenPhoneDialog(activity);

				Window win = selectDialog.getWindow();
				WindowManager.LayoutParams params = win.getAttributes();
				params.x = 0;
				params.y = activity.getActionBar().getHeight();
				params.gravity = android.view.Gravity.TOP
						| android.view.Gravity.CENTER_HORIZONTAL;
				params.alpha = 0.88f;
				win.setAttributes(params);

				selectDialog.show();
			}
		});

		// 跳转至消息中心
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the message class to the activity's CheckIsLogin instead of starting a
				// screen here.
				activity.CheckIsLogin(ConstValueUtils.MESSAGE_CLASS);
			}
		});
	}
	
	/**
	 * 左侧返回
	 * 
	 * @param activity
	 *            Activity对象
	 * @param title
	 *            标题
	 */
	public static void InitActionBarLeftReturn(final Activity activity, String title) {
		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayShowTitleEnabled(false);

		activity.getActionBar().setBackgroundDrawable(
				activity.getResources().getDrawable(R.drawable.actionbar_main_top));

		View viewTitleBar = activity.getLayoutInflater().inflate(
				R.layout.util_action_bar_title_withmenu, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				android.view.Gravity.CENTER);
		activity.getActionBar().setCustomView(viewTitleBar, lp);
		activity.getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);

		activity.getActionBar().setDisplayShowCustomEnabled(true);

		TextView middleText = (TextView) activity.getActionBar()
				.getCustomView().findViewById(android.R.id.title);
		ImageButton leftButton = (ImageButton) activity.getActionBar()
				.getCustomView().findViewById(R.id.left_drawer_btn);
		ImageButton rightButton = (ImageButton) activity.getActionBar()
				.getCustomView().findViewById(R.id.right_drawer_btn);

		// The left button acts as back by finishing the current activity.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		leftButton.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the right button's space, so the title stays centred
		// between the buttons.
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setImageResource(R.drawable.actionbar_return2);
		middleText.setText(title);
	}

	/**
	 * 初始化ActionBar
	 * 
	 * @param activity
	 *            Activity对象
	 * @param left
	 * @param right
	 */
	public static void InitActionBarTwoMenu(Activity activity,
			View.OnClickListener left, View.OnClickListener right, String title) {
		// Unlike the two methods above, this keeps the bar's existing background and reads the
		// views from the inflated view directly.
		LayoutInflater inflater = LayoutInflater.from(activity);
		View customActionBarView = inflater.inflate(
				R.layout.util_action_bar_title_withmenu, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				android.view.Gravity.CENTER);
		activity.getActionBar().setCustomView(customActionBarView, lp);
		activity.getActionBar().setDisplayShowCustomEnabled(true);
		activity.getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);

		TextView actionbarTitle = (TextView) customActionBarView
				.findViewById(android.R.id.title);
		ImageButton actionMenu_Left = (ImageButton) customActionBarView
				.findViewById(R.id.left_drawer_btn);
		ImageButton actionMenu_Right = (ImageButton) customActionBarView
				.findViewById(R.id.right_drawer_btn);

		// The icons are fixed here, settings on the left and return on the right;
		// InitActionBarTwoMenuCustom lets callers choose others.
		actionMenu_Left.setImageResource(R.drawable.actionbar_settings);
		actionMenu_Right.setImageResource(R.drawable.actionbar_return);

		actionbarTitle.setText(title);

		actionMenu_Left.setOnClickListener(left);
		actionMenu_Right.setOnClickListener(right);

		// A null listener makes its button INVISIBLE, so a bar with only one action still keeps
		// the title centred.
		if (left == null)
			actionMenu_Left.setVisibility(View.INVISIBLE);
		if (right == null)
			actionMenu_Right.setVisibility(View.INVISIBLE);

	}

	/**
	 * 初始化ActionBar
	 * 
	 * @param activity
	 *            Activity对象
	 * @param left
	 * @param right
	 */
	public static void InitActionBarTwoMenuCustom(Activity activity,
			View.OnClickListener left, View.OnClickListener right,
			int leftIcon, int rightIcon, String title) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View customActionBarView = inflater.inflate(
				R.layout.util_action_bar_title_withmenu, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				android.view.Gravity.CENTER);
		activity.getActionBar().setCustomView(customActionBarView, lp);
		activity.getActionBar().setDisplayShowCustomEnabled(true);
		activity.getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);

		TextView actionbarTitle = (TextView) customActionBarView
				.findViewById(android.R.id.title);
		ImageButton actionMenu_Left = (ImageButton) customActionBarView
				.findViewById(R.id.left_drawer_btn);
		ImageButton actionMenu_Right = (ImageButton) customActionBarView
				.findViewById(R.id.right_drawer_btn);

		// An icon id of 0 keeps the image the layout declares for that button, so callers can
		// change just one side.
		if (leftIcon != 0)
			actionMenu_Left.setImageResource(leftIcon);
		if (rightIcon != 0)
			actionMenu_Right.setImageResource(rightIcon);

		actionbarTitle.setText(title);

		actionMenu_Left.setOnClickListener(left);
		actionMenu_Right.setOnClickListener(right);

		if (left == null)
			actionMenu_Left.setVisibility(View.INVISIBLE);
		if (right == null)
			actionMenu_Right.setVisibility(View.INVISIBLE);
	}

	// 设置ActionBar标题
	public static void SetActionBarTitle(Activity activity, String title) {
		// Needs a custom view installed by one of the Init methods first; otherwise getCustomView
		// returns null and this throws.
		TextView middleText = (TextView) activity.getActionBar()
				.getCustomView().findViewById(android.R.id.title);
		middleText.setText(title);
	}

	// 获取ActionBar标题
	public static String GetActionBarTitle(Activity activity) {
		TextView middleText = (TextView) activity.getActionBar()
				.getCustomView().findViewById(android.R.id.title);

		// Returns the title text as currently shown, for example the app name after
		// InitActionBarMain.
		String title = middleText.getText().toString();

		return title;
	}

}
