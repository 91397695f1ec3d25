/*
 * Reuses the shared container query screen, setting setIEFlag "I" once base widget setup has run.
 */
package misania.belnedex.mft.fragment.impl;

import android.view.View;

import misania.belnedex.mft.fragment.ContaQueryFragmentInterface;

/**
 * 集装箱查询-进口 <br>
 */
public class ShipContaImportFragment extends ContaQueryFragmentInterface {

	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);
		setIEFlag("I");
	}

}
