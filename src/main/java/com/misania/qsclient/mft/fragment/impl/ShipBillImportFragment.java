/*
 * Import variant of the sea bill query: after the base widgets are set up, it sets the I/E flag to
 * "I" and the air/ship flag to "2".
 */
package com.misania.qsclient.mft.fragment.impl;

import android.view.View;

import com.misania.qsclient.mft.fragment.BillQueryFragmentInterface;

/**
 * 海运分单查询
 */
public class ShipBillImportFragment extends BillQueryFragmentInterface {
	
	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);

		setIEFlag("I");
		setAirShipFlag("2");
	}
}
