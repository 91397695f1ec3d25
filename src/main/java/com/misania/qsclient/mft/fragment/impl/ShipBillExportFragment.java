/*
 * Export variant of the sea bill query: after the base widgets are set up, it sets the I/E flag to
 * "E" and the air/ship flag to "2".
 */
package com.misania.qsclient.mft.fragment.impl;

import android.view.View;

import com.misania.qsclient.mft.fragment.BillQueryFragmentInterface;

/**
 * 海运分单查询
 */
public class ShipBillExportFragment extends BillQueryFragmentInterface {
	
	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);

		setIEFlag("E");
		setAirShipFlag("2");
	}
}
