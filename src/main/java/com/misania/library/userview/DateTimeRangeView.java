/*
 * Compound view with two text fields for a begin and an end date in yyyyMMdd form, filled by
 * typing or by a date picker opened from either field or its icon. Custom attributes set the
 * hints, the length of the allowed range in days and an offset from today for its last day;
 * InitTimeRangeVariable turns these into calendar bounds. ValidateDateInput checks that both dates
 * are present, parse, lie on or before the last allowed day, are in order and span at most
 * dateRangeLength days, showing a Toast for the first failed check. The constructor reads
 * attributes before building the layout and bounds, because both use them.
 */
package com.misania.library.userview;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misania.sdk.helper.DateHelper;
import com.misania.sdk.helper.StringHelper;

import java.text.ParseException;
import java.util.Calendar;

import brisatro.belnedex.activity.R;

public class DateTimeRangeView extends LinearLayout {

	private Context parentContext;
	private ImageView ivBegin;
	private ImageView ivEnd;
	/**
	 * Bounds of the allowed window: TimeRangeMin is the start of its first day and TimeRangeMax
	 * the end of its last day.
	 */
	private Calendar TimeRangeMin;
	private Calendar TimeRangeMax;

	/**
	 * Tells the shared picker dialog which field to fill; every listener sets it before opening
	 * the dialog.
	 */
	private boolean isSetBeginDate = true;

	private EditText txtDateBegin;
	private EditText txtDateEnd;

	private String beginHint = "起始日期";
	private String endHint = "截止日期";
	/**
	 * Counted inclusively, so 7 allows a begin and end six days apart.
	 */
	private int dateRangeLength = 7; // 允许的日期范围天数
	private int maxDateOffset = 0;//在基准日期基础上加减天数（默认：基准日期为今天）

	public DateTimeRangeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.parentContext = context;

		LayoutInflater.from(context).inflate(R.layout.util_datetime_range,
				this, true);

		// Must come before InitViewLayout, which applies the hints, and InitTimeRangeVariable,
		// which uses the range values.
		InitCustomsAttribute(attrs);
		InitViewLayout();
		InitViewListener();
		InitTimeRangeVariable();
	}

	private void InitCustomsAttribute(AttributeSet attrs){
		TypedArray typedArray = parentContext.obtainStyledAttributes(attrs,
				R.styleable.DateTimeRangeView);
		
		// Indices 0 to 3 are positions in the DateTimeRangeView styleable; getString gives null
		// for an unset hint, which the checks below replace.
		this.beginHint = typedArray.getString(0);
		this.endHint = typedArray.getString(1);
		// Defaults 7 and 0 repeat the field initialisers, which this overwrites.
		this.dateRangeLength = typedArray.getInteger(2, 7);
		this.maxDateOffset = typedArray.getInteger(3, 0);
		
		typedArray.recycle();
		
		if(beginHint == null)
			beginHint = "起始日期";
		if(endHint == null)
			endHint = "截止日期";
	}
	
	private void InitViewLayout() {
		txtDateBegin = (EditText) findViewById(R.id.datetime_range_txt_datebegin);
		txtDateEnd = (EditText) findViewById(R.id.datetime_range_txt_dateend);
		ivBegin = (ImageView) findViewById(R.id.datetime_range_datebegin_select);
		ivEnd = (ImageView) findViewById(R.id.datetime_range_dateend_select);
		
		txtDateBegin.setHint(beginHint);
		txtDateEnd.setHint(endHint);
	}

	private void InitViewListener() {
		// Long-press on a field and a click on its icon do the same thing: select the target
		// field, then open the picker.
		txtDateBegin.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				isSetBeginDate = true;
				CreateDatePickerDialog();
				return true;
			}
		});

		txtDateEnd.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				isSetBeginDate = false;
				CreateDatePickerDialog();
				return true;
			}
		});

		ivBegin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSetBeginDate = true;
				CreateDatePickerDialog();
			}
		});

		ivEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSetBeginDate = false;
				CreateDatePickerDialog();
			}
		});
	}
	
	@SuppressLint("SimpleDateFormat")
	private void InitTimeRangeVariable() {

		// With offset 0 and length 7, on the 10th of a month, TimeRangeMax is the 10th at 23:59:59
		// and TimeRangeMin is the 4th at 00:00:00, since 0 - 7 + 1 = -6 days.
		TimeRangeMax = Calendar.getInstance();
		TimeRangeMax.set(Calendar.HOUR_OF_DAY, 23);
		TimeRangeMax.set(Calendar.MINUTE, 59);
		TimeRangeMax.set(Calendar.SECOND, 59);
		TimeRangeMax.add(Calendar.DATE, maxDateOffset);

		TimeRangeMin = Calendar.getInstance();
		TimeRangeMin.set(Calendar.HOUR_OF_DAY, 0);
		TimeRangeMin.set(Calendar.MINUTE, 0);
		TimeRangeMin.set(Calendar.SECOND, 0);
		TimeRangeMin.add(Calendar.DATE, maxDateOffset - dateRangeLength + 1);

	}

	private void CreateDatePickerDialog() {
		// Opens on the last allowed day with no date-set listener, because the positive button
		// below reads the picker directly.
		final DatePickerDialog datepickerdialog = new DatePickerDialog(
				parentContext, null, TimeRangeMax.get(Calendar.YEAR),
				TimeRangeMax.get(Calendar.MONTH),
				TimeRangeMax.get(Calendar.DAY_OF_MONTH));

		// Dates after the last allowed day cannot be picked.
		datepickerdialog.getDatePicker().setMaxDate(
				TimeRangeMax.getTimeInMillis());

		datepickerdialog.setTitle("请选择日期");

		datepickerdialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker date = datepickerdialog.getDatePicker();
						// getMonth is zero-based, hence +1; with padding, month index 0 becomes
						// "01" and day 5 "05", giving yyyyMMdd text.
						String year = StringHelper.PadNumber2String(date.getYear(),4);
						String month = StringHelper.PadNumber2String(date.getMonth() + 1,2);
						String day = StringHelper.PadNumber2String(date.getDayOfMonth(),2);

						String datetime = year + month + day;

						if (isSetBeginDate)
							txtDateBegin.setText(datetime);
						else
							txtDateEnd.setText(datetime);
					}
				});
		// Cancel only closes the dialog and leaves both fields unchanged.
		datepickerdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		datepickerdialog.show();
	}

	/**
	 * Returns "" when the field text does not parse; the output format is whatever DateHelper
	 * produces.
	 */
	public String GetBeginDateTime() {
		String dtBegin = "";
		try {
			dtBegin = DateHelper.ConvertYYYYMMDD2StandardFormatString(txtDateBegin.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dtBegin;
	}
	
	public String GetEndDateTime() {
		String dtEnd = "";
		try {
			dtEnd = DateHelper.ConvertYYYYMMDD2StandardFormatString(txtDateEnd.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dtEnd;
	}
	
	public String GetBeginViewText(){
		return txtDateBegin.getText().toString();
	}
	
	public String GetEndViewText(){
		return txtDateEnd.getText().toString();
	}


	/**
	 * Checks run in a fixed order and stop at the first failure, so the user sees one message at a
	 * time.
	 */
	public boolean ValidateDateInput() {
		boolean validateResult = false;

		String dtBegin = txtDateBegin.getText().toString();
		String dtEnd = txtDateEnd.getText().toString();

		if (StringHelper.IsNullOrEmpty(dtBegin) || StringHelper.IsNullOrEmpty(dtEnd)) {
			Toast.makeText(parentContext, "请输入时间范围！",
					Toast.LENGTH_LONG).show();
			return validateResult;
		}

		// These instances are replaced by the parsed values below; they only give the variables a
		// starting value.
		Calendar dateTimeBegin = Calendar.getInstance();
		Calendar dateTimeEnd = Calendar.getInstance();

		try {
			dateTimeBegin = DateHelper.ConvertYYYYMMDD2Calendar(dtBegin);
		} catch (ParseException e1) {
			e1.printStackTrace();
			Toast.makeText(parentContext, "起始时间格式不正确，为“yyyyMMdd”！",
					Toast.LENGTH_LONG).show();
			return validateResult;
		}
		try {
			dateTimeEnd = DateHelper.ConvertYYYYMMDD2Calendar(dtEnd);
		} catch (ParseException e1) {
			e1.printStackTrace();
			Toast.makeText(parentContext, "截止时间格式不正确，为“yyyyMMdd”！",
					Toast.LENGTH_LONG).show();
			return validateResult;
		}
		
		// TimeRangeMax is set to the end of its day, so a date on the last allowed day is not
		// rejected here.
		if (dateTimeBegin.compareTo(TimeRangeMax) > 0) {
			Toast.makeText(parentContext, "起始时间超过最大时间范围！",
					Toast.LENGTH_LONG).show();
			return validateResult;
		} else if (dateTimeEnd.compareTo(TimeRangeMax) > 0) {
			Toast.makeText(parentContext, "截止时间超过最大时间范围！",
					Toast.LENGTH_LONG).show();
			return validateResult;
		}

		if (dateTimeBegin.compareTo(dateTimeEnd) > 0) {
			Toast.makeText(parentContext, "起始时间超过截止时间！",
					Toast.LENGTH_LONG).show();
			return validateResult;
		}

		// Shifts begin to the last day the range may reach: with length 7, a begin on the 1st
		// allows an end up to the 7th, and an end on the 8th fails below.
		dateTimeBegin.add(Calendar.DATE, dateRangeLength - 1);

		if (dateTimeBegin.compareTo(dateTimeEnd) < 0) {
			Toast.makeText(parentContext,
					"时间范围不能超过" + String.valueOf(dateRangeLength) + "天！", Toast.LENGTH_LONG).show();
			return validateResult;
		}

		validateResult = true;
		return validateResult;
	}

}
