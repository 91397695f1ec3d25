package com.misania.qsclient.mft.listener;

/**
 * 舱单列表的上下文菜单选中事件
 */
public interface ListContextClickListener {
	void onListMenuItemSelected(String billNo, String ieFlag, String tranMode, int menuItemId);
}
