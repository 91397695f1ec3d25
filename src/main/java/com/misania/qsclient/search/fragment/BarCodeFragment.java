/*
 * Builds a barcode from text the user types by handing it to the ZXing encode activity, with a
 * radio group choosing between CODE_39 and QR_CODE. onCreateView inflates the layout, binds the
 * three widgets and then wires their listeners. The Format field is the only state the radio
 * listener and the button listener share.
 */
package com.misania.qsclient.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.misania.qsclient.search.SearchFragmentInterface;

import brisatro.belnedex.activity.R;

public class BarCodeFragment extends SearchFragmentInterface{

	private Context parentContext;
	String tag = "BarCodeFragment";
	
	private AutoCompleteTextView txtContent;
	private Button btnBarCode;
	private RadioGroup radioGroup;
	/**
	 * Starts at CODE_39, so pressing the button before any radio change still encodes as CODE_39.
	 */
	private BarcodeFormat Format = BarcodeFormat.CODE_39;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Kept from the hosting activity so the click listener has a context for its failure
		// toast.
		parentContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_barcode, container,false);	
	
		InitViewWidgt(rootView);
		SetViewListener();
		
		return rootView;
	}
	
	private void InitViewWidgt(View rootView){

		txtContent = (AutoCompleteTextView)rootView.findViewById(R.id.search_barcode_content);
		btnBarCode = (Button)rootView.findViewById(R.id.search_barcode_genenrate);
		radioGroup = (RadioGroup)rootView.findViewById(R.id.search_barcode_rg);

	}
	
	private void SetViewListener(){
		
		btnBarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	
				try {
					Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
					intent.putExtra("ENCODE_DATA", txtContent.getText().toString());
					intent.putExtra("ENCODE_FORMAT", Format.toString());
					// For QR codes the ZXing encoder is told the data is plain text. For the 1-D
					// format, ENCODE_SHOW_CONTENTS false stops the text from being printed under
					// the bars.
					if(Format==BarcodeFormat.QR_CODE){
						intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
					}else {
						intent.putExtra("ENCODE_SHOW_CONTENTS", false);
					}
					// Opens the encode screen as its own document task rather than inside this
					// activity's task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(parentContext, "生成条码失败，请重新操作", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the two handled buttons leave Format as it was.
				switch (checkedId) {
				case R.id.search_barcode_code39:
					Format = BarcodeFormat.CODE_39;
					break;
				case R.id.search_barcode_qrcode:
					Format = BarcodeFormat.QR_CODE;
					break;
				default:
					break;
				}
			}
		});
	}

}
