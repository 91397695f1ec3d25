/*
 * Builds a barcode from typed text by handing it to an external ZXing encoder activity through an
 * intent. The radio group only updates the Format field, and the button reads that field and the
 * text box at click time, so the last radio choice made before a click decides the format of that
 * barcode.
 */
package misania.belnedex.search.fragment;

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

import misania.belnedex.search.SearchFragmentInterface;

import brisatro.belnedex.activity.R;

public class BarCodeFragment  extends SearchFragmentInterface{
	String tag = "BarCodeFragment";
	private Context parentContext;
	private RadioGroup radioGroup;
	private Button btnBarCode;
	private AutoCompleteTextView txtContent;
	/**
	 * Starts as CODE_39 and stays so until the radio group reports another known id; its
	 * toString() is the format name passed to the encoder.
	 */
	private BarcodeFormat Format = BarcodeFormat.CODE_39;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_barcode, container,false);
		
		InitViewWidgt(rootView);
		SetViewListener();
		
		return rootView;
	}
	
	private void InitViewWidgt(View rootView)
	{
		txtContent = (AutoCompleteTextView) rootView.findViewById(R.id.search_barcode_content);
		btnBarCode = (Button) rootView.findViewById(R.id.search_barcode_genenrate);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.search_barcode_rg);
	}
	
	private void SetViewListener()
	{
		btnBarCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = null;
				try{
					intent = new Intent("com.google.zxing.client.android.ENCODE");
					intent.putExtra("ENCODE_DATA",txtContent.getText().toString());
					intent.putExtra("ENCODE_FORMAT",Format.toString());
					// QR codes get a TEXT_TYPE content type, while for CODE_39 the encoder is told
					// not to show the encoded text under the bars.
					if(Format == BarcodeFormat.QR_CODE)
						intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
					else
						intent.putExtra("ENCODE_SHOW_CONTENTS",false);
				
				    // With this flag the encoder screen is dropped from the task when the task is
				    // reset, so relaunching the app does not land on an old barcode.
				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(intent);
				}
				catch(Exception ex)
				{
					// Any failure, including no installed app handling the ENCODE action, is
					// logged and reported with a toast instead of crashing the fragment.
					ex.printStackTrace();
					Toast.makeText(parentContext, "生成条码失败，请重新操作", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.search_barcode_code39:
					Format = BarcodeFormat.CODE_39;
					break;
				case R.id.search_barcode_qrcode:
					Format = BarcodeFormat.QR_CODE;
					break;

				// Any other checked id leaves Format as it was.
				default:
					break;
				}
			}
		});
	}
  
}
