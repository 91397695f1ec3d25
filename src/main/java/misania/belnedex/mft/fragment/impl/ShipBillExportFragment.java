/*
 * Reuses the shared bill query screen, setting setIEFlag "E" and setAirShipFlag "2" after base
 * setup.
 */
package misania.belnedex.mft.fragment.impl;

import android.view.View;

import misania.belnedex.mft.fragment.BillQueryFragmentInterface;

/**
 * 出口提运单查询
 */
public class ShipBillExportFragment extends BillQueryFragmentInterface {

	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);
		setIEFlag("E");
		setAirShipFlag("2");
	}

	
	
}
