package com.misania.qsclient.mft.fragment.impl;

import android.view.View;

import com.misania.qsclient.mft.fragment.BillQueryFragmentInterface;

/**
 * Reuses the bill query screen, setting flags "I" and "5" once the base class has built its
 * widgets.
 */
public class AirBillImportFragment extends BillQueryFragmentInterface {
    protected void InitViewWidgt(View view) 
    {
    	super.InitViewWidgt(view);
    	super.setIEFlag("I");
    	super.setAirShipFlag("5");
    }
}
