package com.misania.qsclient.mft.listener;

import android.view.View;

/**
 * 在右侧界面显示详细信息
 */
public interface ShowRightDetailListener {
	void ShowDetail(View childView);
}
