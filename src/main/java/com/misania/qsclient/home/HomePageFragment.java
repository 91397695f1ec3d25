/*
 * Builds the home screen from a shared list of HomeItemBean: a rotating advertisement banner and
 * rows of function icons laid out by per-row templates. At start the list is read from the local
 * settings file when one exists, and the server is asked for updates; otherwise the server
 * settings are fetched directly. Every server reply comes back through the GetWSResultHandler to
 * OnGetServerSucResult. That method passes it to three helpers, each acting only on its own web
 * method. A newer version triggers a full fetch, a full fetch rebuilds, saves and redraws the
 * list, and each redraw asks for per-item versions to mark icons as unread.
 */
package com.misania.qsclient.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misania.library.datastore.FileStore;
import com.misania.library.image.AsyncImageLoader2;
import com.misania.library.userview.MyViewPager;
import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Response;
import com.misania.qsclient.home.entity.HomeItemBean;
import com.misania.qsclient.home.entity.HomeItemFactory;
import com.misania.qsclient.home.entity.HomeItemVersionBean;
import com.misania.qsclient.home.entity.HomeItemVersionFactory;
import com.misania.sdk.helper.DateHelper;
import com.misania.sdk.helper.ScreenHelper;
import com.misania.sdk.manager.VersionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class HomePageFragment extends Fragment implements GetWSResultHandler.InvokeResultSuccessListener {
	Context mContext;
	/**
	 * Created in onCreateView with this fragment as the success listener, so service replies come
	 * back to OnGetServerSucResult.
	 */
	Handler handler;
	LinearLayout appView;
	LinearLayout adView;
	List<HomeItemBean> itemList;
	AsyncImageLoader2 imageLoader;
	/**
	 * Current banner pager, kept so its timer can be stopped when the banner is rebuilt or the
	 * fragment stops.
	 */
	MyViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = this.getActivity();
		handler = new GetWSResultHandler(mContext, this, null);
		imageLoader = new AsyncImageLoader2();
		View rootView = inflater.inflate(R.layout.home_mainpage, container, false);
		appView = (LinearLayout) rootView.findViewById(R.id.main_firstpage_app);
		adView = (LinearLayout) rootView.findViewById(R.id.main_firstpage_ad);
		int width = ScreenHelper.GetScreenWidth(mContext);
		// The banner is one fifth of the screen width tall; on a 1080-pixel-wide screen it gets
		// 216 pixels.
		adView.getLayoutParams().height = width / 5;
		GetHomeSettings();
		return rootView;
	}

	/**
	 * 获取主页设置信息，若本地已存在，则启动一个线程后台更新，否则从服务器获取
	 */
	private void GetHomeSettings() {
		if (FileStore.IsHasLocalSettings(mContext, FileStore.HomeFileName, HomeItemBean.class)) {
			itemList = (List<HomeItemBean>) FileStore.GetSettings(mContext, FileStore.HomeFileName, HomeItemBean.class);
			// Cached settings are drawn at once; the update check runs after and may redraw
			// through CheckVersion and GetHomeDetail.
			UpdateViewBySettings();
			HomeSettingsManager.StartCheckUpdate(mContext, handler);
		} else {
			HomeSettingsManager.GetServerSettings(mContext, handler, false);
		}
	}

	/**
	 * 根据本地存储的主页设置更新View,包括广告部分与功能部分，并检测各图标的新的版本
	 */
	public void UpdateViewBySettings() {
		// With no items the existing views are left untouched.
		if (itemList == null || itemList.size() == 0) {
			return;
		}
		// Both containers are emptied first, so redrawing after a server update does not stack
		// duplicate rows.
		adView.removeAllViews();
		appView.removeAllViews();

		Log.e("UpdateViewBySettings", "itemList" + String.valueOf(itemList.size()));
		// App rows are numbered from 1 up to the highest row order. A number in that range with
		// no APP items is skipped, because AddAppView reads the first item's template. A
		// non-numeric row order throws NumberFormatException.
		int rowCount = GetMaxRowNum();
		for (int i = 1; i <= rowCount; i++) {
			List<HomeItemBean> gridItems = ItemFilter(HomeSettingsUtils.IconType.APP, String.valueOf(i));
			if (gridItems.size() > 0)
				this.AddAppView(gridItems);
		}
		appView.postInvalidate();
		// Advertisements are the AD items with row order "0".
		List<HomeItemBean> adItems = ItemFilter(HomeSettingsUtils.IconType.AD, "0");
		this.AddAdView(adItems);
		adView.postInvalidate();
		// The reply to this request is handled by CheckItemsNewest, which needs the app rows just
		// added.
		HomeSettingsManager.GetHomeItemNewVersion(mContext, handler, true);
	}

	/**
	 * 添加广告列表项至广告栏中
	 */
	private void AddAdView(List<HomeItemBean> items) {
		List<View> adViews = new ArrayList<View>();
		for (int i = 0; i < items.size(); i++) {
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			HomeSettingsManager.SetImageViewDefault(mContext, items.get(i), iv, imageLoader);
			adViews.add(iv);
		}

		// The old pager's timer is stopped before it is replaced, so only the new banner keeps
		// rotating.
		if (pager != null)
			pager.stopTimer();
		pager = new MyViewPager(mContext, adViews);
		// 5000 is the value given to the pager's auto-change timer.
		pager.SetAutoChangeTimer(5000);
		pager.startTimer();
		adView.addView(pager);
	}

	/**
	 * 按行加载功能模块
	 */
	private void AddAppView(List<HomeItemBean> items) {
		// The whole row uses the template of its first item after sorting.
		TempletViewLayout gridView = new TempletViewLayout(this, items, this.getTempletLayout(items.get(0).getTemplet()));
		gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		appView.addView(gridView);
	}

	/**
	 * 按模板布局名获取布局文件资源Id
	 * 
	 * @param templet
	 *            模板布局名
	 */
	private int getTempletLayout(String templet) {
		if (templet.equals(HomeSettingsUtils.Templet.GRID)) {
			return R.layout.home_templet_grid;
		} else if (templet.equals(HomeSettingsUtils.Templet.FOUR)) {
			return R.layout.home_templet_four;
		} else if (templet.equals(HomeSettingsUtils.Templet.THREE_LEFT)) {
			return R.layout.home_templet_three_left;
		} else if (templet.equals(HomeSettingsUtils.Templet.THREE_RIGHT)) {
			return R.layout.home_templet_three_right;
		} else if (templet.equals(HomeSettingsUtils.Templet.TWO)) {
			return R.layout.home_templet_two;
		} else {
			// Any template name not matched above falls back to the single-item layout.
			return R.layout.home_templet_one;
		}
	}

	/**
	 * 根据已设置的目标条件筛选列表
	 * 
	 * @param type
	 *            目标类型（广告，功能）
	 * @param rowNo
	 *            目标行
	 */
	private List<HomeItemBean> ItemFilter(String type, String rowNo) {
		List<HomeItemBean> itemFilter = new ArrayList<HomeItemBean>();
		for (int i = 0; i < itemList.size(); i++) {
			HomeItemBean bean = itemList.get(i);
			// Type and row order are compared as strings, so row order "01" counts as row 1 in
			// GetMaxRowNum but never matches "1" here.
			if (bean.getType().equals(type) && bean.getRowOrder().equals(rowNo)) {
				itemFilter.add(bean);
			}
		}

		itemFilter = ItemSort(itemFilter);
		return itemFilter;
	}

	/**
	 * 对各项排序
	 */
	private List<HomeItemBean> ItemSort(List<HomeItemBean> itemFilter) {
		Object[] array = itemFilter.toArray();
		// Arrays.sort on objects uses their natural ordering, so the order comes from
		// HomeItemBean's compareTo. Equal items keep their list order, since the object sort is
		// stable.
		Arrays.sort(array);
		List<HomeItemBean> arrayList = new ArrayList<HomeItemBean>();
		for (int i = 0; i < array.length; i++) {
			arrayList.add((HomeItemBean) array[i]);
		}

		return arrayList;
	}

	private int GetMaxRowNum() {
		// The maximum covers every item, advertisements included; row orders "0", "1" and "3" give
		// 3.
		int rownum = 0;
		for (int i = 0; i < itemList.size(); i++) {
			HomeItemBean bean = itemList.get(i);
			if (Integer.parseInt(bean.getRowOrder()) > rownum) {
				rownum = Integer.parseInt(bean.getRowOrder());
			}
		}

		return rownum;
	}

	@Override
	public void OnGetServerSucResult(String methodName, Object obj) {
		Log.e("OnGetServerSucResult", methodName);
		// Each helper compares methodName with its own resource string and ignores any other
		// reply.
		CheckVersion(methodName, obj);
		GetHomeDetail(methodName, obj);
		CheckItemsNewest(methodName, obj);

	}

	/**
	 * 检测配置文件是否有旧版本，有则更新
	 */
	private void CheckVersion(String methodName, Object obj) {
		String serviceMethodName = mContext.getResources().getString(R.string.home_settings_wm_checkupdate);
		// A fresh copy of the settings is fetched only when VersionManager reports the server
		// version as newer.
		if (serviceMethodName.equals(methodName) && VersionManager.CheckHomeVersion(mContext, obj)) {
			HomeSettingsManager.GetServerSettings(mContext, handler, true);
		}

	}

	/**
	 * 处理服务器返回的最新设置
	 */
	private void GetHomeDetail(String methodName, Object obj) {
		String serviceMethodName = mContext.getResources().getString(R.string.home_settings_wm_getnewest);
		if (serviceMethodName.equals(methodName)) {
			Response res = (Response) obj;
			DataTable dtAD = res.DataSet.GetDataTable("ADVERTISEMENT");
			DataTable dtAPP = res.DataSet.GetDataTable("COLUMN");
			// Both tables must be present and non-empty; otherwise the current list and views are
			// kept.
			if (dtAD == null || dtAD.Size() == 0 || dtAPP == null || dtAPP.Size() == 0) {
				return;
			}

			if (itemList != null) {
				itemList.clear();
				itemList = null;
			}
			itemList = new ArrayList<HomeItemBean>();
			for (int i = 0; i < dtAD.Size(); i++) {
				Map<String, Object> row = (Map<String, Object>) dtAD.GetDataRow(i);
				// Rows the factory cannot turn into an item come back as null and are skipped.
				// Advertisements go in before app items.
				HomeItemBean item = HomeItemFactory.CreateHomeItemBeanByAD(mContext, handler, row);
				if (item != null)
					itemList.add(item);
			}

			for (int i = 0; i < dtAPP.Size(); i++) {
				Map<String, Object> row = (Map<String, Object>) dtAPP.GetDataRow(i);
				HomeItemBean item = HomeItemFactory.CreateHomeItemBeanByAPP(mContext, handler, row);
				if (item != null)
					itemList.add(item);
			}
			// The saved file lets the next start take the local path in GetHomeSettings.
			FileStore.SaveSettings(mContext, itemList, FileStore.HomeFileName);
			System.gc();
			UpdateViewBySettings();
		}

	}

	public void testItem() {
		HomeItemBean item = new HomeItemBean();
		item.setType(HomeSettingsUtils.IconType.APP);
		item.setGuid("123456");
		item.setTitle("物流平台");
		item.setDesc("物流平台");
		item.setLink("http://mobile.example/CnmWebApp/default.html");
		item.setIconLink(itemList.get(5).getIconLink());
		item.setIconLocalLink(itemList.get(5).getIconLocalLink());
		item.setTemplet(HomeSettingsUtils.Templet.GRID);
		item.setRowOrder("1");
		item.setColumnOrder("7");
		itemList.add(item);
	}

	/**
	 * 检测功能最新版本
	 */
	private void CheckItemsNewest(String methodName, Object obj) {
		String serviceMethodName = mContext.getResources().getString(R.string.home_settings_wm_getother);
		// Icons are marked only once app rows exist, because they are looked up by tag among
		// appView's children.
		if (serviceMethodName.equals(methodName) && appView != null && appView.getChildCount() != 0) {
			try {
				Response res = (Response) obj;
				if (res.DataSet != null && res.DataSet.ContainDataTable("OTHER")) {
					DataTable dt = res.DataSet.GetDataTable("OTHER");
					for (int i = 0; i < dt.Size(); i++) {
						HomeItemVersionBean item = HomeItemVersionFactory.CreateHomeItemVersionBean(dt.GetDataRow(i));
						String itemName = item.getColumnName();
						String version = item.getPublishDate();
						// Each icon view is tagged with its column name, so a row with no matching
						// view is skipped.
						View view = appView.findViewWithTag(itemName);
						if (view != null) {
							// setUnreadStatus is called by reflection because the view's class is
							// not known here. The try wraps the whole loop, so a view without that
							// method ends the loop for the remaining rows.
							Method method = view.getClass().getMethod("setUnreadStatus",
									boolean.class);
							if (VersionManager.CheckHomeItemVersionIsNew(mContext, itemName, version)) {
								method.invoke(view, true);
							} else {
								method.invoke(view, false);
							}
						}
					}
				}

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}

	}

	public Response test() {
		Response res = new Response();
		res.DataSet = new DataSet();
		res.DataSet.AddDataTable(new DataTable("OTHER"));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("COLUMN_TYPE", "I");
		map.put("PUBLISH_DATE", DateHelper.getToday("yyyy-MM-dd HH:mm:ss"));
		res.DataSet.GetDataTable("OTHER").AddDataRow(map);

		map = new HashMap<String, Object>();
		map.put("COLUMN_TYPE", "C");
		map.put("PUBLISH_DATE", DateHelper.getToday("yyyy-MM-dd HH:mm:ss"));
		res.DataSet.GetDataTable("OTHER").AddDataRow(map);

		map = new HashMap<String, Object>();
		map.put("COLUMN_TYPE", "S");
		map.put("PUBLISH_DATE", DateHelper.getToday("yyyy-MM-dd HH:mm:ss"));
		res.DataSet.GetDataTable("OTHER").AddDataRow(map);

		map = new HashMap<String, Object>();
		map.put("COLUMN_TYPE", "P");
		map.put("PUBLISH_DATE", DateHelper.getToday("yyyy-MM-dd HH:mm:ss"));
		res.DataSet.GetDataTable("OTHER").AddDataRow(map);

		map = new HashMap<String, Object>();
		map.put("COLUMN_TYPE", "B");
		map.put("PUBLISH_DATE", DateHelper.getToday("yyyy-MM-dd HH:mm:ss"));
		res.DataSet.GetDataTable("OTHER").AddDataRow(map);

		return res;
	}

	@Override
	public void UpdateCurrViewLayout(Object obj) {

	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Stops banner rotation while the fragment is not visible; onResume restarts it.
			pager.stopTimer();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (pager != null)
				pager.startTimer();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public AsyncImageLoader2 getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(AsyncImageLoader2 imageLoader) {
		this.imageLoader = imageLoader;
	}
}
