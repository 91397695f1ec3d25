/*
 * Main screen after login, with a bottom bar of four BottomMenuItem buttons. Three of the buttons
 * switch fragments through MainFragmentTabAdapter, and the search button opens SearchMainActivity
 * instead. onCreate sets the layout and action bar, finds the buttons and creates the adapter with
 * the listeners. It then runs QsMainManager.AfterStartup and finally selects the home tab. The
 * back key asks for confirmation before QsMainManager.BeforeClose shuts the app. LoginSuccess
 * starts the class named by currStartClassName.
 */
package misania.belnedex.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.userview.BottomMenuItem;
import com.belnedex.manager.ActionBarManager;

import misania.belnedex.search.SearchMainActivity;
import misania.belnedex.util.AuthFragmentActivity;

import brisatro.belnedex.activity.R;

/**
 * APP登录后首页 模板
 * 
 */
public class QsMainActivity extends AuthFragmentActivity {
	MainFragmentTabAdapter tabAdapter; // tab按钮切换适配器
	private BottomMenuItem btnFirst;
	private BottomMenuItem btnSearch;
	private BottomMenuItem btnBizApp;
	private BottomMenuItem btnMyInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// 设置ActionBar样式
		ActionBarManager.InitActionBarMain(this);

		// 初始化底部菜单
		initBottomView();

		// 设置底部菜单事件监听
		setViewListener();

		// 启动后初始化
		QsMainManager.AfterStartup(this);
	
		// 默认选中首页，切换Fragment
		this.btnFirst.setChecked(true);
		// Must follow setViewListener, because tabAdapter is created there and would still be null
		// before it.
		this.tabAdapter.onCheckedChanged(this.btnFirst.getId());
	}

	// 初始化底部按钮
	private void initBottomView() {
		this.btnFirst = (BottomMenuItem) findViewById(R.id.userlogin_main_btn_firstpage);
		this.btnSearch = (BottomMenuItem) findViewById(R.id.userlogin_main_btn_search);
		this.btnBizApp = (BottomMenuItem) findViewById(R.id.userlogin_main_btn_bizapp);
		this.btnMyInfo = (BottomMenuItem) findViewById(R.id.userlogin_main_btn_myinfo);
	}

	// 底部按钮切换事件
	private void setViewListener() {
		// 初始化tab适配器
		this.tabAdapter = new MainFragmentTabAdapter(this, R.id.userlogin_main_tabcontent);

		// The buttons are not grouped, so each tab handler sets the checked state of all four by
		// hand before switching.
		this.btnFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View src) {
				btnFirst.setChecked(true);
				btnSearch.setChecked(false);
				btnBizApp.setChecked(false);
				btnMyInfo.setChecked(false);
				tabAdapter.onCheckedChanged(btnFirst.getId());
			}
		});

		this.btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View src) {
				// Search leaves the checked states and tabAdapter unchanged, so the current
				// fragment stays in place under the new activity.
				Intent intent = new Intent(QsMainActivity.this, SearchMainActivity.class);
				QsMainActivity.this.startActivity(intent);
			}
		});

		this.btnBizApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View src) {
				btnFirst.setChecked(false);
				btnSearch.setChecked(false);
				btnBizApp.setChecked(true);
				btnMyInfo.setChecked(false);
				tabAdapter.onCheckedChanged(btnBizApp.getId());
			}
		});

		this.btnMyInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View src) {
				btnFirst.setChecked(false);
				btnSearch.setChecked(false);
				btnBizApp.setChecked(false);
				btnMyInfo.setChecked(true);
				tabAdapter.onCheckedChanged(btnMyInfo.getId());
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭App弹出提示框
			new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否退出通关一点通？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button closes the app; the negative one just dismisses the
					// dialog.
					QsMainManager.BeforeClose(QsMainActivity.this); // 关闭时预处理
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			System.gc();
			// super.onKeyDown is skipped for back, so the activity is not finished here and the
			// dialog decides.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	//登录成功后，权限验证之后，后续动作
	protected void LoginSuccess() {
		try {
			// Starts the activity class named in currStartClassName; if no such class exists, the
			// error is printed and nothing is started.
			Intent intent = new Intent(this, Class.forName(this.currStartClassName));
			this.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
