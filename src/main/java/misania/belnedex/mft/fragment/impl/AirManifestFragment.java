/*
 * Runs the parent's list-query widget setup first, then sets the air/ship flag to "5"; it sets no
 * IE flag, unlike the bill query screens.
 */
package misania.belnedex.mft.fragment.impl;

import android.view.View;

import misania.belnedex.mft.fragment.ListQueryFragmentInterface;

/**
 * 功能：空运航班综合查询 所属报文类型：MFT
 */
public class AirManifestFragment extends ListQueryFragmentInterface {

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
		setAirShipFlag("5");
	}
}
