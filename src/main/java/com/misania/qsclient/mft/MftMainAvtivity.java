/*
 * Hosts the manifest query screen inside a sliding menu that has a left menu, a center area and a
 * right detail panel. Left-menu clicks and the bill and list context menus arrive through the
 * implemented listener interfaces, and each one is mapped to a page name. GetClickFragment turns
 * that name into a cached fragment, which it builds by reflection from fragTypeList.
 * AddCheckFragment and then ShowCurrentCheckFragment attach that fragment to the center area and
 * hide the other center pages. currFrag and three boolean flags record where the user came from,
 * and onKeyDown reads them to choose what the back key does.
 */
package com.misania.qsclient.mft;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.misania.library.userview.SlidingMenu;
import com.misania.qsclient.mft.fragment.BillQueryFragmentInterface;
import com.misania.qsclient.mft.fragment.ContaQueryFragmentInterface;
import com.misania.qsclient.mft.fragment.MftLeftFragment;
import com.misania.qsclient.mft.fragment.RightDetailFragment;
import com.misania.qsclient.mft.fragment.WelcomeFragment;
import com.misania.qsclient.mft.fragment.impl.AirBillExportFragment;
import com.misania.qsclient.mft.fragment.impl.AirBillImportFragment;
import com.misania.qsclient.mft.fragment.impl.AirManifestFragment;
import com.misania.qsclient.mft.fragment.impl.ResponseBillFragment;
import com.misania.qsclient.mft.fragment.impl.ResponseContaFragment;
import com.misania.qsclient.mft.fragment.impl.ResponseHeadFragment;
import com.misania.qsclient.mft.fragment.impl.ShipBillExportFragment;
import com.misania.qsclient.mft.fragment.impl.ShipBillImportFragment;
import com.misania.qsclient.mft.fragment.impl.ShipContaExportFragment;
import com.misania.qsclient.mft.fragment.impl.ShipContaImportFragment;
import com.misania.qsclient.mft.fragment.impl.ShipManifestFragment;
import com.misania.qsclient.mft.listener.BillContextClickListener;
import com.misania.qsclient.mft.listener.ListContextClickListener;
import com.misania.qsclient.mft.listener.ShowRightDetailListener;
import com.misania.sdk.manager.ActionBarManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class MftMainAvtivity extends FragmentActivity implements
		MftLeftFragment.LeftMenuClickListener, BillContextClickListener,
		ListContextClickListener, ShowRightDetailListener {
	private SlidingMenu slidingmenu;
	private FragmentManager fragManager;
	private RightDetailFragment rightDeatailFrag;
	/**
	 * Holds the fragments created so far, keyed by the name strings below. Each page is built once
	 * and then reused.
	 */
	private Map<String, Fragment> frags;
	private Map<String, Object> fragTypeList;
	/**
	 * Holds the page last opened from the left menu or by the back key. A context-menu page does
	 * not change it, so back can return to it.
	 */
	private String currFrag = "";
	private boolean isReturnMain = false;
	/**
	 * True while a page chosen from the left menu is showing, so that back returns to the welcome
	 * page.
	 */
	private boolean isReturnWelcome = false;
	/**
	 * True while a page opened from a context menu is showing, so that back returns to currFrag.
	 */
	private boolean isReturnPreviousFrag = false;
	private String welFrag = "WelcomeFragment";
	private String shipBillImportFrag = "ShipBillImportFragment";
	private String shipBillExportFrag = "ShipBillExportFragment";
	private String airBillImportFrag = "AirBillImportFragment";
	private String airBillExportFrag = "AirBillExportFragment";
	private String shipContaImportFrag = "ShipContaImportFragment";
	private String shipContaExportFrag = "ShipContaExportFragment";
	private String shipMftFrag = "ShipManifestFragment";
	private String airMftFrag = "AirManifestFragment";
	private String ResHeadFrag = "ResponseHeadFragment";
	private String ResBillFrag = "ResponseBillFragment";
	private String ResContaFrag = "ResponseContaFragment";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mft_main);
		InitActionBar();
		// This must run before GetClickFragment below, which looks up classes in this table.
		CreateFragmentTypeList();
		slidingmenu = (SlidingMenu) findViewById(R.id.mft_slidingMenu);
		fragManager = this.getSupportFragmentManager();
		// Created before the welcome page is requested, because GetClickFragment stores its result
		// here.
		frags = new HashMap<String, Fragment>();
		rightDeatailFrag = new RightDetailFragment();
		FragmentTransaction trans = fragManager.beginTransaction();
		trans.replace(slidingmenu.getCenterFrameLayoutId(), GetClickFragment(welFrag));
		trans.replace(slidingmenu.getLeftFrameLayoutId(), new MftLeftFragment());
		trans.replace(slidingmenu.getRightFrameLayoutId(), rightDeatailFrag);
		trans.commit();
		slidingmenu.setCanSliding(true, false);

	}
	/**
	 * 集中配置要打开的fragment
	 */
	private void CreateFragmentTypeList() {
		fragTypeList = new HashMap<String, Object>();
		fragTypeList.put(welFrag, WelcomeFragment.class);
		fragTypeList.put(shipBillImportFrag, ShipBillImportFragment.class);
		fragTypeList.put(shipBillExportFrag, ShipBillExportFragment.class);
		fragTypeList.put(airBillImportFrag, AirBillImportFragment.class);
		fragTypeList.put(airBillExportFrag, AirBillExportFragment.class);
		fragTypeList.put(shipContaImportFrag, ShipContaImportFragment.class);
		fragTypeList.put(shipContaExportFrag, ShipContaExportFragment.class);
		fragTypeList.put(shipMftFrag, ShipManifestFragment.class);
		fragTypeList.put(airMftFrag, AirManifestFragment.class);
		fragTypeList.put(ResHeadFrag, ResponseHeadFragment.class);
		fragTypeList.put(ResBillFrag, ResponseBillFragment.class);
		fragTypeList.put(ResContaFrag, ResponseContaFragment.class);
	}
	/**
	 * Handles a left-menu choice. Each listed flag is a single bit that maps to one page name and
	 * title, for example 0x00000010 maps to the ship container import page. Any other value, 0
	 * included, selects the welcome page and clears isReturnWelcome.
	 */
	@Override
	public void OnClickListener(int flag) {
		Fragment frag;
		ActionBarManager.GetActionBarTitle(this);
		String title;
		String strClassname;
		isReturnWelcome=true;
		switch (flag) {
			case 0x00000001:
				strClassname=shipBillImportFrag;
				title = "海运进口舱单";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000002:
				strClassname=shipBillExportFrag;
				title = "海运出口舱单";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000004:
				strClassname=airBillImportFrag;
				title = "空运进口舱单";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000008:
				strClassname=airBillExportFrag;
				title = "空运出口舱单";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000010:
				strClassname=shipContaImportFrag;
				title = "海运进口集装箱";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000020:
				strClassname=shipContaExportFrag;
				title = "海运出口集装箱";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000040:
				strClassname=shipMftFrag;
				title = "海运舱单";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000080:
				strClassname=airMftFrag;
				title = "空运舱单";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000100:
				strClassname=ResHeadFrag;
				title = "回执头查询";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000200:
				strClassname=ResBillFrag;
				title = "提单查询";
				frag = GetClickFragment(strClassname);
				break;
			case 0x00000400:
				strClassname=ResContaFrag;
				title = "集装箱查询";
				frag = GetClickFragment(strClassname);
			break;
			default:
				strClassname=welFrag;
				title = "新舱单数据查询";
				isReturnWelcome=false;
				frag = GetClickFragment(strClassname);
				break;
		}
		// GetClickFragment returns null when the class cannot be instantiated, and in that case
		// the screen and currFrag stay as they were.
		if(null!=frag){
			AddCheckFragment(frag, false);
			ShowCurrentCheckFragment(frag, false);
			currFrag = strClassname;
			ActionBarManager.SetActionBarTitle(this, title);
			slidingmenu.showLeftView();
		}

	}
	/**
	 * Returns the cached fragment for the name, or creates one with the no-argument constructor of
	 * the class registered in fragTypeList. A name missing from the table, or a failing
	 * newInstance, raises an exception that is caught here. The method then returns null and
	 * caches nothing, so the next call tries again.
	 */
	private Fragment GetClickFragment(String fragname) {
		Fragment frag = null;
		if (frags.containsKey(fragname))
			frag = frags.get(fragname);
		else {
			try {
				Class<?> fragClass = (Class<?>) fragTypeList.get(fragname);
				frag = (Fragment) fragClass.newInstance();
				frags.put(fragname, frag);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return frag;
	}

	private void InitActionBar() {
		View.OnClickListener LeftOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingmenu.showLeftView();
			}
		};
		View.OnClickListener RightOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		ActionBarManager.InitActionBarTwoMenu(this, LeftOnClickListener,
				RightOnClickListener, "新舱单查询");
	}

	/**
	 * The back key is checked in priority order. First it returns from a context-menu page to
	 * currFrag, then from a menu page to the welcome page, and then a first press only shows a
	 * toast. Returning false keeps the default handling from running. Example: on a bill page
	 * opened from a list, back shows the list, the second back shows welcome, the third shows the
	 * toast and the fourth reaches super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isReturnPreviousFrag) {
			ProcessReturnOldViewClick();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && isReturnWelcome) {
			Fragment frag = GetClickFragment(welFrag);
			AddCheckFragment(frag, false);
			ShowCurrentCheckFragment(frag, false);
			currFrag = welFrag;
			ActionBarManager.SetActionBarTitle(this, "新舱单数据查询");
			isReturnWelcome = false;
			// Clearing this re-arms the toast step, so the next back press warns again before
			// leaving.
			isReturnMain = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !isReturnMain) {
			Toast.makeText(this, "再按一次返回到通关一点通主界面！", Toast.LENGTH_LONG)
					.show();
			isReturnMain = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Calls onPause on the page named by currFrag. It then calls onResume on the target if it is
	 * already added, or queues adding it to the center frame. Every shown caller passes false, so
	 * nothing goes onto the back stack. This runs before ShowCurrentCheckFragment so that the add
	 * is committed ahead of the show.
	 */
	private void AddCheckFragment(Fragment fragment, boolean iPostBackStack) {
		FragmentTransaction transaction = fragManager.beginTransaction();
		// On the first call currFrag is empty, so nothing is found and nothing is paused.
		Fragment oldFragment = frags.get(currFrag);
		if (null != oldFragment) {
			oldFragment.onPause();
		}
		if (null != fragment)
			if (fragment.isAdded()) {
				fragment.onResume();
			} else {
				transaction.add(slidingmenu.getCenterFrameLayoutId(), fragment);
			}
		if (iPostBackStack) {
			transaction.addToBackStack(fragment.getClass().getName());
		}
		transaction.commit();
	}

	/**
	 * Hides every fragment the manager holds except the left menu and the right detail fragments,
	 * then shows curFrag in the same transaction. The local frags list shadows the cache field.
	 */
	private void ShowCurrentCheckFragment(Fragment curFrag,
			boolean iPostBackStack) {
		List<Fragment> frags = fragManager.getFragments();
		FragmentTransaction ft = fragManager.beginTransaction();
		// 隐藏其它所有fragment
		for (int i = 0; i < frags.size(); i++) {
			Fragment fm = frags.get(i);
			if (null != fm && !(fm instanceof MftLeftFragment)
					&& !(fm instanceof RightDetailFragment)) {
				ft.hide(fm);
			}
		}
		// 显示当前fragment
		ft.show(curFrag);
		if (iPostBackStack) {
			ft.addToBackStack("ShowFragment");
		}
		ft.commit();
	}

	/**
	 * Only the container-info item is handled. ieFlag "I" opens the import container page and any
	 * other value opens the export one. currFrag is left unchanged, so back returns to the page
	 * that raised the menu.
	 */
	@Override
	public void onBillMenuItemSelected(String billno,String ieFlag, int menuItemId) {
		switch (menuItemId) {
		case R.id.expandlistview_containfo:
			ContaQueryFragmentInterface frag;
			if(ieFlag.equals("I")){
				frag=(ContaQueryFragmentInterface) GetClickFragment(shipContaImportFrag);
			}else {
				frag=(ContaQueryFragmentInterface) GetClickFragment(shipContaExportFrag);
			}
			frag.setBillNo(billno);
			AddCheckFragment(frag, false);
			ShowCurrentCheckFragment(frag, false);
			isReturnPreviousFrag = true;
			break;
		}
	}
	
	/**
	 * Clearing the flag hands the next back press to the welcome or toast branch.
	 */
	private void ProcessReturnOldViewClick() {
		Fragment fragment = GetClickFragment(currFrag);
		AddCheckFragment(fragment, false);
		ShowCurrentCheckFragment(fragment, false);
		isReturnPreviousFrag = false;
	}

	/**
	 * For the bill-info item, tranMode "5" selects the air pages and any other value selects the
	 * ship pages. ieFlag "I" then selects import, and anything else selects export. For example,
	 * tranMode "2" with ieFlag "E" opens the ship export bill page.
	 */
	@Override
	public void onListMenuItemSelected(String billno, String ieFlag, String tranMode,
			int menuItemId) {
		BillQueryFragmentInterface frag;
		switch (menuItemId) {
		case R.id.listview_billinfo:
			// 如果是空运
			if (tranMode.equals("5")) {
				// 如果是进口
				if (ieFlag.equals("I")) {
					frag = (BillQueryFragmentInterface) GetClickFragment(airBillImportFrag);
				} else {
					frag = (BillQueryFragmentInterface) GetClickFragment(airBillExportFrag);
				}
			} else {
				// 如果是进口
				if (ieFlag.equals("I")) {
					frag = (BillQueryFragmentInterface) GetClickFragment(shipBillImportFrag);
				} else {
					frag = (BillQueryFragmentInterface) GetClickFragment(shipBillExportFrag);
				}
			}
			frag.setBillNo(billno);
			AddCheckFragment(frag, false);
			ShowCurrentCheckFragment(frag, false);
			isReturnPreviousFrag = true;
			break;
		}
	}

	@Override
	public void ShowDetail(View childView) {
		// The view is added to the right panel, and that panel is opened only if it is not already
		// showing.
		rightDeatailFrag.AddChildView(childView);
		if (!slidingmenu.isRightShow()) {
			slidingmenu.showRightView();
		}
	}

	private boolean isFirst = true;

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume schedules this. 1200 ms later it opens the left menu and requests
		// a garbage collection.
		if (isFirst) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					slidingmenu.showLeftView();
					System.gc();
				}
			}, 1200l);
			isFirst = false;
		}
	}
}
