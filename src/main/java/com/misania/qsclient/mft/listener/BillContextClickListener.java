package com.misania.qsclient.mft.listener;

/**
 * 提单查询结果的上下文菜单选中事件
 */
public interface BillContextClickListener {
	void onBillMenuItemSelected(String billNo, String ieFlag, int menuItemId);
}
