/*
 * Splits a list of row maps into fixed-size pages and shows one page at a time in a ListView, with
 * previous, next and jump-to-page controls plus page and item counts. An instance of one of the
 * two inner adapter classes stores the full list and the row settings in this view's fields.
 * SetAdapterForListView then computes the page count, fills the current-page list with page 1 and
 * attaches a list adapter over it. Every page change refills that same list and notifies the
 * adapter. Item clicks are reported with positions converted from the page back to the full list.
 */
package com.misania.library.userview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class PagingDisplayListView extends LinearLayout {

	private Button btnBeforePage;
	private Button btnPageAfter;
	private TextView txtCurrentPageNo;
	private TextView txtPagesTotalNum;
	private TextView txtItemCount;
	private LinearLayout btnSetCurrentPage;
	private ListView ResultListView;
	private LinearLayout layoutPageSetting;

	private Context mcontext;
	private String AdapterFlag = "";
	private final String ADAPTER_FLAG_BASE = "0";
	private final String ADAPTER_FLAG_SIMPLE = "1";

	// 以下属于SimpleAdapter的必要参数
	private int mResource;
	private String[] mFrom;
	private int[] mTo;

	private List<Map<String, Object>> ResultTotalList = null;

	/**
	 * Holds the rows of the page on screen; it is created once and then cleared and refilled,
	 * because the list adapter keeps a reference to this exact list.
	 */
	private List<Map<String, Object>> ResultCurrentShowList = null;

	/**
	 * Rows per page, read from the layout attribute, with 20 as the default.
	 */
	private int PerPageItemsCount = 20;
	/**
	 * Page number starting at 1; it stays 0 until an adapter is set.
	 */
	private int currentPageNo;// 当前页码

	private int pagesTotalCount;// 总页码
	private BaseAdapter adapter;

	private Context parentContext;
	private PagingListViewBaseAdapter baseAdapter;

	/**
	 * Reads the page size from the XML attributes before inflating and wiring the controls.
	 */
	public PagingDisplayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parentContext = context;
		GetAttributeSettings(attrs);
		InitViewLayout();
		InitViewOnClickListener();
	}

	private void GetAttributeSettings(AttributeSet attrs) {
		TypedArray array = parentContext.obtainStyledAttributes(attrs,
				R.styleable.PagingListView);
		// Index 0 of the PagingListView styleable is the page size; 20 is used if the attribute is
		// missing.
		PerPageItemsCount = array.getInteger(0, 20);
		array.recycle();
	}

	private void InitViewLayout() {
		LayoutInflater.from(parentContext).inflate(
				R.layout.util_paging_display_listview, this, true);
		btnBeforePage = (Button) findViewById(R.id.cv_paging_btn_before);
		btnPageAfter = (Button) findViewById(R.id.cv_paging_btn_after);
		txtCurrentPageNo = (TextView) findViewById(R.id.cv_paging_current_pageno);
		txtPagesTotalNum = (TextView) findViewById(R.id.cv_paging_pages_total_count);
		txtItemCount = (TextView) findViewById(R.id.cv_paging_items_total_count);
		btnSetCurrentPage = (LinearLayout) findViewById(R.id.cv_paging_set_pageno);
		ResultListView = (ListView) findViewById(R.id.cv_paging_listview);
		layoutPageSetting = (LinearLayout) findViewById(R.id.cv_paging_settinglayout);
		// The paging controls stay hidden until SetAdapterForListView shows them.
		layoutPageSetting.setVisibility(View.INVISIBLE);

	}

	private void InitViewOnClickListener() {
		btnBeforePage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page 1 is the lower bound; at that bound a toast tells the user instead of
				// changing the page.
				if (currentPageNo > 1) {
					currentPageNo--;
					RefreshCurrShowData();

				} else {
					Toast.makeText(parentContext, "已是第一页！", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		btnPageAfter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// pagesTotalCount is the upper bound; past it only a toast is shown.
				if (currentPageNo < pagesTotalCount) {
					currentPageNo++;
					RefreshCurrShowData();
				} else {
					Toast.makeText(parentContext, "已是最后一页！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		btnSetCurrentPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CreateSetPageNoDialog();
			}
		});
	}

	/**
	 * 获取当前项在结果列表结构中的真实index
	 */
	public int getItemPosition(int position) {
		// Converts a row position on the current page to its index in the full list; e.g. on page
		// 2 with 20 rows per page, position 3 maps to 23.
		int offset = (currentPageNo - 1) * PerPageItemsCount;
		return offset + position;
	}

	/**
	 * 获取当前项在结果列表结构中的真实Id
	 */
	public long getItemId(long id) {
		// Uses the same offset as getItemPosition; both list adapters here use the row position as
		// the id, so the result is also the full-list index.
		int offset = (currentPageNo - 1) * PerPageItemsCount;
		return offset + id;
	}

	/**
	 * 获取当前项在结果列表结构中的真实内容
	 */
	public Object getItemObject(int position) {
		int offset = (currentPageNo - 1) * PerPageItemsCount;
		return ResultTotalList.get(offset + position);
	}

	// 初始化页码信息
	private void InitPagesInfo() {
		int total = ResultTotalList.size();
		// Rounds up: 45 rows at 20 per page give 45 / 20 + 1 = 3 pages, 40 rows give 2, and an
		// empty list gives 0.
		if (PerPageItemsCount > 0 && (total % PerPageItemsCount) > 0) {
			pagesTotalCount = (total / PerPageItemsCount) + 1;
		} else {
			pagesTotalCount = total / PerPageItemsCount;
		}
		txtPagesTotalNum.setText(String.valueOf(pagesTotalCount));
		txtItemCount.setText("共" + String.valueOf(total) + "项");
	}

	// 获取当前页码数据
	private void GetCurrentpageData() {
		txtCurrentPageNo.setText(String.valueOf(currentPageNo));
		int total = ResultTotalList.size();
		// For page 3 of 45 rows at 20 per page, begin is 40 and the end of 59 is clamped to 44,
		// giving 5 rows.
		int beginIndex = (currentPageNo - 1) * PerPageItemsCount;
		int endIndex = (currentPageNo - 1) * PerPageItemsCount
				+ (PerPageItemsCount - 1);
		if (endIndex > (total - 1)) {
			endIndex = total - 1;
		}
		if (ResultCurrentShowList == null) {
			ResultCurrentShowList = new ArrayList<Map<String, Object>>();
		} else {
			ResultCurrentShowList.clear();
		}
		for (int i = beginIndex; i <= endIndex; i++) {
			ResultCurrentShowList.add(ResultTotalList.get(i));
		}

	}

	private void RefreshCurrShowData() {
		GetCurrentpageData();
		// The adapter reads ResultCurrentShowList directly, so refilling it and notifying is
		// enough to show the new page.
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	private void CreateSetPageNoDialog() {
		View layout = LayoutInflater.from(parentContext).inflate(
				R.layout.util_paging_display_set_pageno, null);
		Button btnAdd = (Button) layout.findViewById(R.id.paginglistview_pageno_add);
		Button btnDecrease = (Button) layout
				.findViewById(R.id.paginglistview_pageno_decrease);
		final EditText txtPageno = (EditText) layout
				.findViewById(R.id.paginglistview_pageno_set);
		txtPageno.setText(String.valueOf(currentPageNo));
		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text that is not a number resets the field to 1; otherwise the value grows by
				// one but not past the last page.
				int pageNo = 1;
				try {
					pageNo = Integer.parseInt(txtPageno.getText().toString());
					if (pageNo < pagesTotalCount) {
						pageNo += 1;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				txtPageno.setText(String.valueOf(pageNo));
			}
		});
		btnDecrease.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text that is not a number resets the field to 1; otherwise the value shrinks by
				// one but not below 1.
				int pageNo = 1;
				try {
					pageNo = Integer.parseInt(txtPageno.getText().toString());
					if (pageNo > 1) {
						pageNo -= 1;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				txtPageno.setText(String.valueOf(pageNo));
			}
		});
		new AlertDialog.Builder(parentContext).setTitle("设置当前页码").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stays 0 when parsing fails, so bad input falls into the out-of-range
						// toast; choosing the page already shown does nothing.
						int pageNo = 0;
						try {
							pageNo = Integer.parseInt(txtPageno.getText()
									.toString());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (pageNo >= 1 && pageNo <= pagesTotalCount) {
							if (currentPageNo != pageNo) {
								currentPageNo = pageNo;
								RefreshCurrShowData();
							}
						} else {
							Toast.makeText(parentContext, "页码超过范围！",
									Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
	}

	public void SetOnItemClickListViewListener(
			final PagingListViewItemClickListener listener) {
		ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener gets the full-list position and id, not the row's position on the
				// page.
				listener.onItemClick(parent, view,
						getItemPosition(position), getItemId(id));
			}
		});
	}

	public void SetOnItemLongClickListViewListener(
			final PagingListViewItemLongClickListener listener) {
		ResultListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						listener.onItemLongClick(parent, view,
								getItemPosition(position), getItemId(id));
						return false;
					}
				});
	}

	public void SetOnCreateContextMenuListViewListener(
			android.view.View.OnCreateContextMenuListener l) {
		ResultListView.setOnCreateContextMenuListener(l);
	}

	/**
	 * The order matters: the adapter's constructor has already set ResultTotalList, which the page
	 * count needs. The page is then set to 1 before the first slice is copied, and the list
	 * adapter is built over that slice.
	 */
	public void SetAdapterForListView(PagingListViewBaseAdapter base) {
		baseAdapter = base;
		InitPagesInfo();
		currentPageNo = 1;
		GetCurrentpageData();
		CreateBaseAdapter();
		InitListViewAdapter();
	}

	public void SetAdapterForListView(PagingListViewSimpleAdapter simple) {
		InitPagesInfo();
		currentPageNo = 1;
		GetCurrentpageData();
		// Uses the context, layout, keys and view ids stored by the PagingListViewSimpleAdapter
		// constructor; the argument itself is not read here.
		adapter = new SimpleAdapter(mcontext, ResultCurrentShowList, mResource,
				mFrom, mTo);
		InitListViewAdapter();
	}

	private void InitListViewAdapter() {
		ResultListView.setAdapter(adapter);
		layoutPageSetting.setVisibility(View.VISIBLE);
	}

	private void CreateBaseAdapter() {
		adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The implementer receives the full-list index but the row map from the current
				// page.
				int index = getItemPosition(position);
				Map<String, Object> map = ResultCurrentShowList.get(position);
				return baseAdapter.getCurrentView(index, map, convertView,
						parent);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return ResultCurrentShowList.get(position);
			}

			@Override
			public int getCount() {
				return ResultCurrentShowList.size();
			}
		};
	}

	/**
	 * This is an inner class, not a static one: its constructor writes into the enclosing view.
	 * Create it through the view that will display it, and before SetAdapterForListView.
	 */
	public abstract class PagingListViewSimpleAdapter {
		public PagingListViewSimpleAdapter(Context context,
				List<Map<String, Object>> data, int resource, String[] from,
				int[] to) {
			mcontext = context;
			mResource = resource;
			mFrom = from;
			mTo = to;
			ResultTotalList = data;
			AdapterFlag = ADAPTER_FLAG_SIMPLE;
		}
	}

	/**
	 * Subclasses supply each row's View. The constructor stores the full result list on the
	 * enclosing view, which has to happen before SetAdapterForListView.
	 */
	public abstract class PagingListViewBaseAdapter {
		public abstract View getCurrentView(int itemId,
				Map<String, Object> item, View convertView, ViewGroup parent);

		public PagingListViewBaseAdapter(List<Map<String, Object>> result) {
			ResultTotalList = result;
			AdapterFlag = ADAPTER_FLAG_BASE;
		}
	}

	public interface PagingListViewItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface PagingListViewItemLongClickListener {
		boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id);
	}
}
