/*
 * Runs the parent's widget setup first, then sets the IE flag to "I" and the air/ship flag to "5"
 * for this import bill query screen.
 */
package misania.belnedex.mft.fragment.impl;

import android.view.View;

import misania.belnedex.mft.fragment.BillQueryFragmentInterface;

/**
 * 功能：空运提运单综合查询--进口 所属报文类型：MFT
 */
public class AirBillImportFragment extends BillQueryFragmentInterface {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * misania.belnedex.util.AbstractQueryFragment#InitViewWidgt(android.view
	 * .View )
	 */
	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);
		setIEFlag("I");
		setAirShipFlag("5");
	}
}
