/*
 * Runs the parent's widget setup first, then sets the IE flag to "E" and the air/ship flag to "5"
 * for this export bill query screen.
 */
package misania.belnedex.mft.fragment.impl;

import android.view.View;

import misania.belnedex.mft.fragment.BillQueryFragmentInterface;

/**
 * 功能：空运提运单综合查询--出口 所属报文类型：MFT
 */
public class AirBillExportFragment extends BillQueryFragmentInterface {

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
		setIEFlag("E");
		setAirShipFlag("5");
	}
}
