/*
 * Wraps a ViewPager that loops endlessly over a fixed list of page views, with a row of dot images
 * marking the current page and an optional timer that advances one page at a time. InitView
 * inflates the layout, starts the pager near the middle of a huge virtual range, adds one dot per
 * page and installs touch and page listeners. Page selections update the dots and curPageIndex,
 * which the timer reads to pick the next page. Touching the pager stops the timer and lifting the
 * finger restarts it. The timer posts to the UI thread through the context, so that context must
 * be an Activity.
 */
package com.misania.library.userview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.misania.sdk.tool.FixedSpeedScroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import brisatro.belnedex.activity.R;

public class MyViewPager extends RelativeLayout {

	private ViewPager viewPager;
	private Context mContext;
	private List<View> mPageList;
	private LinearLayout radioLayout;

	/**
	 * Optional outside listener; the internal page listener forwards every callback to it.
	 */
	ViewPager.OnPageChangeListener pageListener;
	/**
	 * Virtual position of the current page, not an index into mPageList; take it modulo
	 * mPageList.size() to get the real page.
	 */
	int curPageIndex = 0;
	Timer timer;
	/**
	 * Auto-advance period in milliseconds, used for both the first delay and the repeat; 0 makes
	 * startTimer do nothing.
	 */
	int mScrollTime = 2000;
	MyPagerAdapter mPagerAdapter;

	public MyViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, null);
	}

	public MyViewPager(Context context) {
		super(context);
		InitView(context, null);
	}

	public MyViewPager(Context context, List<View> pageList) {
		super(context);
		InitView(context, pageList);
	}

	private void InitView(Context context, List<View> pageList) {
		mContext = context;
		if (pageList == null) {
			mPageList = new ArrayList<View>();
		} else {
			mPageList = pageList;
		}
		LayoutInflater.from(context).inflate(R.layout.util_viewpagerlayout, this, true);

		viewPager = (ViewPager) findViewById(R.id.util_viewpager_basePager);
		radioLayout = (LinearLayout) findViewById(R.id.util_viewpager_radioLayout);

		// 初始化要显示出来的View
		mPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(mPagerAdapter);
		/* 切换到当前所在View的索引值，在长度无穷大的基础上，设置默认在正中位置 */
		curPageIndex = mPageList.isEmpty() ? 0 : Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % mPageList.size();
		// The index computed above is a multiple of the page count near Integer.MAX_VALUE / 2, so
		// the user can swipe far both ways and the first page shown is page 0; e.g. with 4 pages,
		// 1073741823 - 3 = 1073741820, and 1073741820 % 4 = 0.
		viewPager.setCurrentItem(curPageIndex);
		for (int i = 0; i < mPageList.size(); i++) {

			ImageView radioIv = new ImageView(mContext);
			radioIv.setImageResource(R.drawable.feature_point);
			radioIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			radioLayout.addView(radioIv);

		}
		new FixedSpeedScroller(mContext).setDuration(viewPager, 700);

		// Any touch event other than lifting the finger stops auto-advance, and ACTION_UP starts
		// it again. Returning false lets the pager still handle the swipe.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					MyViewPager.this.startTimer();
				} else {
					MyViewPager.this.stopTimer();
				}
				return false;
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				if (null != pageListener) {
					pageListener.onPageSelected(position);
				}
				UpdateRadioLayout(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (null != pageListener) {
					pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (null != pageListener) {
					pageListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pListener) {
		this.pageListener = pListener;
	}

	public void SetAutoChangeTimer(int scrollTimer) {
		mScrollTime = scrollTimer;
	}

	/**
	 * 停止定时器
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 启动定时器
	 */
	public void startTimer() {
		if (mScrollTime == 0) {
			return;
		}
		// Cancels any running timer first, so repeated calls leave only one timer.
		this.stopTimer();
		timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Runs on the UI thread because the pager may only be changed there; the
						// resulting onPageSelected moves curPageIndex forward for the next tick.
						viewPager.setCurrentItem(curPageIndex + 1);
					}
				});
			}
		}, mScrollTime, mScrollTime);
	}

	/**
	 * Turns off the dot for the previous position and lights the one for newIndex; e.g. with 4
	 * pages, moving from 1073741823 to 1073741824 switches dot 3 off and dot 0 on. No dot is lit
	 * before the first selection, because the initial setCurrentItem runs before this listener is
	 * installed.
	 */
	public void UpdateRadioLayout(int newIndex) {

		ImageView radioIv = (ImageView) radioLayout.getChildAt((curPageIndex % mPageList.size()));// 主要是记录上次被点亮得图片位置
		radioIv.setImageResource(R.drawable.feature_point);
		radioIv = (ImageView) radioLayout.getChildAt(newIndex % mPageList.size());
		radioIv.setImageResource(R.drawable.feature_point_cur);
		curPageIndex = newIndex;
	}

	class MyPagerAdapter extends PagerAdapter {

		/**
		 * One page gets a count of 1, so it cannot loop; two or more pages get Integer.MAX_VALUE,
		 * and instantiateItem maps each position back to a page with position % size.
		 */
		@Override
		public int getCount() {
			// 如果mPageList为空为0给默认值

			if (mPageList == null || mPageList.size() == 0) {
				return 0;
			} else if (mPageList.size() == 1) {
				return mPageList.size();
			}
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Views stay attached to the pager here; instantiateItem detaches the shared view and adds
		 * it again when its position comes up.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 页面不在此处移除，由instantiateItem负责复用
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pager = (ViewPager) container;
			// Every virtual position maps onto one of the same View objects, so a page view is
			// reused and never copied.
			View curView = mPageList.get(position % mPageList.size());

			Log.e("ViewPager", "pager.getChildCount() " + pager.getChildCount());
			// A view can have only one parent, so it is taken off the pager before being added
			// again at the front.
			if (pager.getChildCount() == mPageList.size()) {
				pager.removeView(curView);
			}
			if (curView.getParent() != null) {
				// 如果要加入的view已经被加载如缓存就先remove掉
				pager.removeView(curView);
			}
			pager.addView(curView, 0);
			return curView;

		}

	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public List<View> getmPageList() {
		return mPageList;
	}

	public void setmPageList(List<View> mPageList) {
		this.mPageList = mPageList;
	}

}
