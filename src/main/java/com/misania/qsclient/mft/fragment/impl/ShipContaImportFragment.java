/*
 * Import variant of the sea container query: after the base widgets are set up, it only sets the
 * I/E flag to "I".
 */
package com.misania.qsclient.mft.fragment.impl;

import android.view.View;

import com.misania.qsclient.mft.fragment.ContaQueryFragmentInterface;

/**
 * 海运集装箱查询
 */
public class ShipContaImportFragment extends ContaQueryFragmentInterface {
	
	@Override
	protected void InitViewWidgt(View rootView) {
		super.InitViewWidgt(rootView);

		setIEFlag("I");
	}
}
