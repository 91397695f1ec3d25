package com.misania.library.userview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import brisatro.belnedex.activity.R;

/**
 * 三栏滑动界面：中间界面盖在左右两栏上，向右滑出左栏，向左滑出右栏
 */
public class SlidingMenu extends RelativeLayout {
	/** 侧栏占宽度的比例 */
	private static final float SIDE_RATIO = 0.8f;

	private View leftFrame;
	private View centerFrame;
	private View rightFrame;
	private boolean canSlideLeft = false;
	private boolean canSlideRight = false;
	/** -1 左栏打开，0 都关闭，1 右栏打开 */
	private int openSide = 0;
	private float downX;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.util_sliding_left_frame, this, true);
		inflater.inflate(R.layout.util_sliding_right_frame, this, true);
		inflater.inflate(R.layout.util_sliding_center_frame, this, true);
		leftFrame = findViewById(R.id.sliding_left_frame);
		rightFrame = findViewById(R.id.sliding_right_frame);
		centerFrame = findViewById(R.id.sliding_center_frame);
		leftFrame.setVisibility(INVISIBLE);
		rightFrame.setVisibility(INVISIBLE);
	}

	/** 侧栏宽度在测量前定下，第一次布局即生效 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sideWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * SIDE_RATIO);
		leftFrame.getLayoutParams().width = sideWidth;
		rightFrame.getLayoutParams().width = sideWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerFrame.setTranslationX(-openSide * w * SIDE_RATIO);
	}

	public int getCenterFrameLayoutId() {
		return R.id.sliding_center_frame;
	}

	public int getLeftFrameLayoutId() {
		return R.id.sliding_left_frame;
	}

	public int getRightFrameLayoutId() {
		return R.id.sliding_right_frame;
	}

	public void setCanSliding(boolean left, boolean right) {
		canSlideLeft = left;
		canSlideRight = right;
	}

	/** 打开或关闭左栏 */
	public void showLeftView() {
		slideTo(openSide == -1 ? 0 : -1);
	}

	/** 打开或关闭右栏 */
	public void showRightView() {
		slideTo(openSide == 1 ? 0 : 1);
	}

	public boolean isRightShow() {
		return openSide == 1;
	}

	private void slideTo(int side) {
		openSide = side;
		leftFrame.setVisibility(side == -1 ? VISIBLE : INVISIBLE);
		rightFrame.setVisibility(side == 1 ? VISIBLE : INVISIBLE);
		centerFrame.animate().translationX(-side * getWidth() * SIDE_RATIO).setDuration(250).start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return Math.abs(event.getX() - downX) > touchSlop && (canSlideLeft || canSlideRight);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (dx > touchSlop) {
				// 向右滑：关闭右栏，或打开左栏
				slideTo(openSide == 1 ? 0 : (canSlideLeft ? -1 : openSide));
			} else if (dx < -touchSlop) {
				slideTo(openSide == -1 ? 0 : (canSlideRight ? 1 : openSide));
			}
		}
		return true;
	}
}
