/*
 * Search screen hosting a SlidingMenu: onCreate puts a WelcomeFragment in the center frame and a
 * SearchLeftFragment in the left frame, and the action bar's two buttons call showLeftView and
 * finish. Menu clicks from the left fragment arrive in OnClickListener, which swaps the center
 * fragment through FragmentTabManager and sets the action bar title to the menu name.
 */
package com.misania.qsclient.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.misania.library.userview.SlidingMenu;
import com.misania.sdk.manager.ActionBarManager;
import com.misania.qsclient.mft.fragment.WelcomeFragment;
import com.misania.sdk.manager.FragmentTabManager;

import brisatro.belnedex.activity.R;

public class SearchMainActivity extends FragmentActivity implements
		SearchLeftFragment.SearchLeftClickListener {

	private FragmentManager fragManager;
	private SlidingMenu slidingmenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main);

		fragManager = getSupportFragmentManager();

		slidingmenu = (SlidingMenu) findViewById(R.id.search_main_slidingMenu);

		// 设置标题栏的两个菜单按钮
		ActionBarManager.InitActionBarTwoMenu(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingmenu.showLeftView();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "查一查");

		// Both frames are replaced in one transaction, so the welcome page and the menu are
		// committed together.
		FragmentTransaction trans = fragManager.beginTransaction();

		// 设置主页内容
		trans.replace(slidingmenu.getCenterFrameLayoutId(),
				new WelcomeFragment());
		// 设置左侧菜单内容
		trans.replace(slidingmenu.getLeftFrameLayoutId(),
				new SearchLeftFragment());

		trans.commit();
		slidingmenu.setCanSliding(true, false);
	}

	@Override
	public void OnClickListener(String MenuName, Fragment nowFragment,
			Fragment showedFragment) {
		// 调用Fragment切换方法
		FragmentTabManager.AddCheckFragment(fragManager, nowFragment,
				showedFragment, slidingmenu.getCenterFrameLayoutId(), false);

		FragmentTabManager.ShowCurrentCheckFragment(fragManager,
				showedFragment, false,new Class[]{SearchLeftFragment.class});

		ActionBarManager.SetActionBarTitle(this, MenuName);
		slidingmenu.showLeftView();
	}

	/**
	 * Makes the delayed showLeftView below run on the first onResume only, not on later resumes.
	 */
	private boolean isFirst = true;

	@Override
	protected void onResume() {
		super.onResume();

		if (isFirst) {
			isFirst = false;
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					slidingmenu.showLeftView();
					System.gc();
				}
			};
			// Runs the runnable 1200 ms after the first resume, on the looper of the thread
			// calling onResume.
			handler.postDelayed(runnable, 1200);// 打开侧滑栏
		}
	}

}
