/*
 * Reuses the shared bill query screen, setting setIEFlag "I" and setAirShipFlag "2" after base
 * setup.
 */
package misania.belnedex.mft.fragment.impl;

import android.view.View;

import misania.belnedex.mft.fragment.BillQueryFragmentInterface;

/**
 * 进口提运单查询
 */
public class ShipBillImportFragment extends BillQueryFragmentInterface {

	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);
		setIEFlag("I");
		setAirShipFlag("2");
	}

	
}
