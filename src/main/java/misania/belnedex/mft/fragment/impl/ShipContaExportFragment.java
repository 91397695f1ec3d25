/*
 * Reuses the shared container query screen, setting setIEFlag "E" once base widget setup has run.
 */
package misania.belnedex.mft.fragment.impl;

import android.view.View;

import misania.belnedex.mft.fragment.ContaQueryFragmentInterface;

/**
 * 集装箱查询-出口 <br>
 */
public class ShipContaExportFragment extends ContaQueryFragmentInterface {

	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);
		setIEFlag("E");
	}

	
}
