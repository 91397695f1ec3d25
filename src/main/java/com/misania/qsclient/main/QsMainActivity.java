/*
 * Main screen with four bottom-menu items. Three of them check themselves, uncheck the others and
 * ask MainFragmentTabAdapter to show the matching fragment. The search item launches
 * SearchMainActivity without changing the tab. onCreate binds the views, creates the adapter, runs
 * the startup tasks and selects the first tab. The back key asks for confirmation before
 * QsMainManager.BeforeClose runs.
 */
package com.misania.qsclient.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.misania.library.userview.BottomMenuItem;
import com.misania.qsclient.search.SearchMainActivity;
import com.misania.qsclient.util.AuthFragmentActivity;
import com.misania.sdk.manager.ActionBarManager;

import brisatro.belnedex.activity.R;

public class QsMainActivity extends AuthFragmentActivity{
    private BottomMenuItem btnFirst;
    private BottomMenuItem btnSearch;
    private BottomMenuItem btnBizApp;
    private BottomMenuItem btnMyInfo;
    /**
     * Created in setViewListener, so that call must come before onCreate uses the adapter at its
     * end.
     */
    MainFragmentTabAdapter tabAdapter;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ActionBarManager.InitActionBarMain(this);//设置actionbar的样式
        // Fills the button fields that setViewListener then attaches listeners to, so this order
        // is required.
        initBottomView();
        setViewListener();
		QsMainManager.AfterStartup(this);
    	// No click happens at startup, so the first tab is checked and shown by hand. Its
    	// onCheckedChanged call passes an empty previous fragment name.
    	btnFirst.setChecked(true);
    	tabAdapter.onCheckedChanged(btnFirst.getId());
    }
    
    /**
     *初始化底部控件
     */
    private void initBottomView(){
        btnFirst =(BottomMenuItem)findViewById(R.id.userlogin_main_btn_firstpage);
        btnSearch =(BottomMenuItem)findViewById(R.id.userlogin_main_btn_search);
        btnBizApp =(BottomMenuItem)findViewById(R.id.userlogin_main_btn_bizapp);
        btnMyInfo =(BottomMenuItem)findViewById(R.id.userlogin_main_btn_myinfo);
    }
    
    /**
     * 设置底部控件的侦听事件
     */
    private void setViewListener() {
    	tabAdapter = new MainFragmentTabAdapter(this,R.id.userlogin_main_tabcontent);
        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Checked states are kept by hand: each tab handler sets all four items
            	// explicitly.
            	btnFirst.setChecked(true);
            	btnSearch.setChecked(false);
            	btnBizApp.setChecked(false);
            	btnMyInfo.setChecked(false);
                tabAdapter.onCheckedChanged(btnFirst.getId());
            }
        });
        
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Checked states and the adapter are left untouched, so the current tab is still
            	// shown when the user returns.
            	Intent intent = new Intent(QsMainActivity.this, SearchMainActivity.class);   
            	QsMainActivity.this.startActivity(intent);
            }
        });
        btnBizApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	btnFirst.setChecked(false);
            	btnSearch.setChecked(false);
            	btnBizApp.setChecked(true);
            	btnMyInfo.setChecked(false);
                tabAdapter.onCheckedChanged(btnBizApp.getId());
            }
        });
        btnMyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	btnFirst.setChecked(false);
            	btnSearch.setChecked(false);
            	btnBizApp.setChecked(false);
            	btnMyInfo.setChecked(true);
                tabAdapter.onCheckedChanged(btnMyInfo.getId());
            }
        });
    }
    
	/**
	 * 重写返回监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super.onKeyDown, so the key itself does not finish the activity. Only
		// the positive button runs BeforeClose, and the negative button does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("是否退出通关一点通？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									QsMainManager.BeforeClose(QsMainActivity.this);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
			System.gc();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
    
	/**
	 * 登录成功、记录返回activity
	 */
	@Override
	protected void LoginSuccess() {
		try {
			// currStartClassName is inherited from AuthFragmentActivity. If no class has that
			// name, the error is printed and no activity starts.
			Intent intent = new Intent(QsMainActivity.this,Class.forName(currStartClassName));
			QsMainActivity.this.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
