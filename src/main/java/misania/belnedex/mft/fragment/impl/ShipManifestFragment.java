/*
 * Reuses the shared list query screen, setting setAirShipFlag "2" once base widget setup has run.
 */
package misania.belnedex.mft.fragment.impl;

import android.view.View;

import misania.belnedex.mft.fragment.ListQueryFragmentInterface;

/**
 * 船舶仓单查询 <br>
 */
public class ShipManifestFragment extends ListQueryFragmentInterface {

	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);
		setAirShipFlag("2");
	}

	
}
