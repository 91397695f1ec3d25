package com.misania.qsclient.mft.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brisatro.belnedex.activity.R;

/**
 * 右侧详细信息界面，每次显示替换原有内容
 */
public class RightDetailFragment extends Fragment {
	private ViewGroup container;
	private View childView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		container = (ViewGroup) inflater.inflate(R.layout.mft_right_detail, parent, false);
		if (childView != null) {
			AddChildView(childView);
		}
		return container;
	}

	public void AddChildView(View view) {
		childView = view;
		if (container != null) {
			container.removeAllViews();
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
		}
	}
}
