/*
 * A LinearLayout that inflates one home template layout and fills its fixed slots with
 * HomeItemBeans, in list order. The layout id chooses the array of slot ids. The grid template
 * fills BottomMenuItem3 cells that also show a title, and every other template fills icon-only
 * BottomMenuItem2 views. Items beyond the slot count are dropped, and slots with no item are made
 * invisible. Clicking a slot sends its link to SetItemClickListener and clears the slot's unread
 * mark.
 */
package com.misania.qsclient.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.misania.library.userview.BottomMenuItem2;
import com.misania.library.userview.BottomMenuItem3;
import com.misania.qsclient.home.entity.HomeItemBean;
import com.misania.sdk.helper.ScreenHelper;

import java.util.List;

import brisatro.belnedex.activity.R;

public class TempletViewLayout extends LinearLayout {

	int mTempletLayoutId;

	float mScreenDPI;

	/**
	 * Half of the screen width left after a 20 dp margin on each side, in pixels; see the worked
	 * example in the constructor.
	 */
	int mBaseWidth;

	/**
	 * In each slot-id array, the item at list index i goes into the view with id i. Every id has
	 * to exist in its matching layout, because findViewById results are used without null checks.
	 */
	private int oneChildrenId[] = { R.id.home_templet_one_firstview };

	private int twoChildrenId[] = { R.id.home_templet_two_firstview, R.id.home_templet_two_secondview };

	private int threeLeftChildrenId[] = { R.id.home_templet_three_left_firstview, R.id.home_templet_three_left_secondview,
			R.id.home_templet_three_left_thirdview };

	private int threeRightChildrenId[] = { R.id.home_templet_three_right_firstview, R.id.home_templet_three_right_secondview,
			R.id.home_templet_three_right_thirdview };

	private int fourChildrenId[] = { R.id.home_templet_four_firstview, R.id.home_templet_four_secondview,
			R.id.home_templet_four_thirdview, R.id.home_templet_four_fouthview };

	/**
	 * Eight cells, so a ninth grid item is never shown.
	 */
	private int gridChildrenId[] = { R.id.home_templet_grid_first, R.id.home_templet_grid_second, R.id.home_templet_grid_third,
			R.id.home_templet_grid_fourth, R.id.home_templet_grid_fifth, R.id.home_templet_grid_sixth,
			R.id.home_templet_grid_seventh, R.id.home_templet_grid_eighth};

	/**
	 * Item beans in slot order. The list is kept as passed, not copied.
	 */
	List<HomeItemBean> mChildrenViews;

	/**
	 * Supplies the image loader that every slot shares.
	 */
	HomePageFragment mFragment;

	Context mContext;

	/**
	 * The three standard constructors only call super. They inflate nothing and leave all fields
	 * unset.
	 */
	public TempletViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TempletViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TempletViewLayout(Context context) {
		super(context);
	}
	
	/**
	 * Create a template with specified layoutId and list of child views.
	 * */
	public TempletViewLayout(HomePageFragment homeFrag, List<HomeItemBean> children,int templetLayoutId) {
		// The fragment must be attached, since its activity is used as the context.
		this(homeFrag.getActivity());
		mFragment = homeFrag;
		mContext = homeFrag.getActivity();
		mChildrenViews = children;
		mTempletLayoutId = templetLayoutId;
		mScreenDPI = ScreenHelper.GetScreenDensity(mContext);
		// For example, a screen width of 1080 at density 3 gives (1080 - 3*20*2)/2 = 480. The
		// inflate below attaches to this view, and it must run before InitTempletView because the
		// slots are looked up with findViewById.
		mBaseWidth = (int) ((ScreenHelper.GetScreenWidth(mContext) - mScreenDPI * 20 * 2) / 2);
		
		// Create layout with specified layoutId.
		LayoutInflater.from(mContext).inflate(mTempletLayoutId, this, true);
		
		// Gen templets
		InitTempletView();

	}

	private void InitTempletView() {

		int[] resIdList = null;
		
		// Any layout id without its own case, including the one-slot template, falls to default
		// and gets a single slot.
		switch (mTempletLayoutId) {
		default:
			resIdList = oneChildrenId;
			CreateChildViews(resIdList);
			break;
		case R.layout.home_templet_two:
			resIdList = twoChildrenId;
			CreateChildViews(resIdList);
			break;
		case R.layout.home_templet_three_left:
			resIdList = threeLeftChildrenId;
			CreateChildViews(resIdList);
			break;
		case R.layout.home_templet_three_right:
			resIdList = threeRightChildrenId;
			CreateChildViews(resIdList);
			break;
		case R.layout.home_templet_four:
			resIdList = fourChildrenId;
			CreateChildViews(resIdList);
			break;
		// Only the grid template uses the BottomMenuItem3 path.
		case R.layout.home_templet_grid:
			resIdList = gridChildrenId;
			CreateGridChildViews(resIdList);
			break;
		}

	}
	
	private void CreateGridChildViews(int[] resIdList) {

		// Runs up to the smaller of the slot count and the item count. For example, three items in
		// the four-slot template fill slots 0 to 2, and the loop below hides slot 3. INVISIBLE
		// keeps the empty slot's space in the layout.
		for (int index = 0; index < resIdList.length && index < mChildrenViews.size(); index++) {
			final HomeItemBean item = mChildrenViews.get(index);
			int resId = resIdList[index];
			InitGridItemView(resId, item);
		}
		// 不足的区域，隐藏起来
		if (mChildrenViews.size() < resIdList.length) {
			for (int j = mChildrenViews.size(); j < resIdList.length; j++) {
				findViewById(resIdList[j]).setVisibility(View.INVISIBLE);
			}
		}
	}

	private void CreateChildViews(int[] resIdList) {

		for (int index = 0; index < resIdList.length && index < mChildrenViews.size(); index++) {
			final HomeItemBean item = mChildrenViews.get(index);
			int resId = resIdList[index];
			InitImageView(resId, item);
		}
		// 不足的区域，隐藏起来
		if (mChildrenViews.size() < resIdList.length) {
			for (int j = mChildrenViews.size(); j < resIdList.length; j++) {
				findViewById(resIdList[j]).setVisibility(View.INVISIBLE);
			}
		}
	}

	private void InitImageView(int resId, final HomeItemBean bean) {

		final String link = bean.getLink();

		// Every non-grid slot must be a BottomMenuItem2; any other view type throws
		// ClassCastException here.
		BottomMenuItem2 item = (BottomMenuItem2) findViewById(resId);
		item.setTag(bean.getTitle());
		
		// Passing isGrid as false means a title with no drawable of its own falls back to
		// back_rect_white_gray_all.
		item.SetImageViewIcon(bean.getIconLink(),
				bean.getIconLocalLink(),
				HomeUtils.GetDefaultImage(bean.getTitle(), false),
				mFragment.getImageLoader());
		
		// The link is captured when the slot is set up, so later changes to the bean do not affect
		// the click.
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				HomeSettingsManager.SetItemClickListener(mContext, link);

				// 取消本项的最新状态
				((BottomMenuItem2)v).setUnreadStatus(false);

			}
		});
		
		// Sets each slot's height to a quarter of the usable width, which is 240 px in the 480
		// example. It edits the LayoutParams the view got from inflation.
		item.getLayoutParams().height = mBaseWidth / 2;
	}
	
	private void InitGridItemView(int resId, final HomeItemBean bean) {

		final String link = bean.getLink();

		BottomMenuItem3 item = (BottomMenuItem3) findViewById(resId);
		item.setTextTitle(bean.getTitle(), 12);
		item.setTag(bean.getTitle());
		// Passing isGrid as true gives unmatched titles the home_other fallback.
		item.SetImageViewIcon(bean.getIconLink(),
				bean.getIconLocalLink(),
				HomeUtils.GetDefaultImage(bean.getTitle(), true),
				mFragment.getImageLoader());
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				HomeSettingsManager.SetItemClickListener(mContext, link);

				// 取消本项的最新状态
				((BottomMenuItem3)v).setUnreadStatus(false);
				
			}
		});
		
		// TODO:可见性待定
		if(bean.getTitle().equals("等等")){
			// Only a cell titled exactly "等等" gets this call; all other grid cells keep
			// BottomMenuItem3's default visibility.
			item.setViewVisibility(true, false, false);
		}

	}

}
