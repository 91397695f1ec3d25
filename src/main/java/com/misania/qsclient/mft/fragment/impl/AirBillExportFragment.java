/*
 * Reuses the bill query screen, setting flags "E" and "5" once the base class has built its
 * widgets.
 */
package com.misania.qsclient.mft.fragment.impl;

import android.view.View;

import com.misania.qsclient.mft.fragment.BillQueryFragmentInterface;

public class AirBillExportFragment extends BillQueryFragmentInterface {

    protected void InitViewWidgt(View view) 
    {
    	super.InitViewWidgt(view);
    	super.setIEFlag("E");
    	super.setAirShipFlag("5");
    }
}
