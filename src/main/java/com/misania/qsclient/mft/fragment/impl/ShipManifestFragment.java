/*
 * Ship master manifest query: it reuses the base list query screen and sets the air/ship flag to
 * "2" after the base widgets are set up.
 */
package com.misania.qsclient.mft.fragment.impl;

import android.view.View;

import com.misania.qsclient.mft.fragment.ListQueryFragmentInterface;

/**
 * 船舶主单查询
 */
public class ShipManifestFragment extends ListQueryFragmentInterface {

	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);

		setAirShipFlag("2");
	}
}
