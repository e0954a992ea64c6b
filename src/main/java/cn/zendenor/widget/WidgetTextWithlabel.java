/*
 * A labelled field that shows a date or a time, chosen by the type attribute (0 for date,
 * otherwise time), and edits it through a picker dialog. A tap on the inflated layout reads the
 * numbers from the current text, opens a date or time picker preset to them, and when a value is
 * picked it writes that value back in a fixed format and then calls the listener given to
 * setOnClickListener. The shared state is the two TextViews, the type and the context that the
 * dialogs use.
 */
package cn.zendenor.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.DateUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WidgetTextWithlabel extends LinearLayout {
	Context context;
	TextView label;
	TextView text;
	int type; // 0 for date, otherwise time
	private View rootView;
	private View.OnClickListener listener;

	public WidgetTextWithlabel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Views must exist before initValues writes into them, and type must be read before
		// setText(null) uses it; that final call replaces the text attribute with the current date
		// or time.
		initViews(context);
		initValues(context, attrs);
		initListener(context);
		setText(null);
	}

	/**
	 * Returns the text if it is longer than one character, otherwise null.
	 */
	public String getCheckText() {
		return text.getText() != null && text.getText().length() > 1 ? text.getText().toString() : null;
	}

	public TextView getLabelTextView() {
		return label;
	}

	public TextView getTextTextView() {
		return text;
	}

	private void initListener(Context context) {
		rootView.setOnClickListener(new InitOnclickListner());
	}

	private void initValues(Context context, AttributeSet attrs) {
		// A missing type gives 0, date.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithlabel);
		String str_label = typedArray.getString(R.styleable.TextViewWithlabel_label);
		String str_text = typedArray.getString(R.styleable.TextViewWithlabel_text);
		type = typedArray.getInt(R.styleable.TextViewWithlabel_type, 0);
		typedArray.recycle();

		setText(str_label, str_text);
		// Stored here for the dialogs opened later in onClick.
		this.context = context;
	}

	private void initViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.widge_text_label, null);
		label = (TextView) rootView.findViewById(R.id.widget_label);
		text = (TextView) rootView.findViewById(R.id.widget_text);

		addView(rootView);
	}

	private void printLog(String string) {
		LogToastUtils.log("WidgetTextWithlabel", string);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The listener is not attached to any view; it is only called by doListner after a date or
		// time is picked, so a plain tap alone does not reach it.
		listener = l;
	}

	/**
	 * Null or empty input shows the current moment in the default time zone, as "yyyy-MM-dd" for
	 * type 0 or as "HH:mm" otherwise, for example "09:05".
	 */
	public void setText(String str_text) {
		if (str_text == null || str_text.length() < 1) {
			if (type == 0) {
				java.sql.Date mDate = new java.sql.Date(System.currentTimeMillis());
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				text.setText(formatter.format(mDate));
			} else {
				java.sql.Date mDate = new java.sql.Date(System.currentTimeMillis());
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				text.setText(formatter.format(mDate));
			}
		} else {
			text.setText(str_text);
		}
	}

	public void setText(String str_label, String str_text) {
		label.setText(str_label);
		text.setText(str_text);
	}

	class InitOnclickListner implements View.OnClickListener {

		private void doListner() {
			if (listener != null) {
				listener.onClick(WidgetTextWithlabel.this);
			}
		}

		public InitOnclickListner() {
		}

		private void getDateTextValue() {
			String value = text.getText().toString();
			if (value != null) {
				// Fills t[0..2] with the three dash-separated numbers; a part that fails to parse
				// is logged and leaves the earlier value in t, and any parts beyond three hit the
				// array bound inside the try and are caught the same way.
				String st[] = value.split("-");
				for (int i = 0; i < st.length; i++) {
					try {
						t[i] = Integer.parseInt(st[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		private void getTimeTextValue() {
			String value = text.getText().toString();
			if (value != null) {
				// "09:05" gives t[0] = 9 and t[1] = 5; t[2] is left unchanged because the time
				// dialog does not use it.
				String st[] = value.split(":");
				for (int i = 0; i < st.length; i++) {
					try {
						t[i] = Integer.parseInt(st[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		CancelOnClickListener cancelOnClickListener = new CancelOnClickListener();
		MyOnDateSetListener myOnDateSetListener = new MyOnDateSetListener();
		MyOnTimeSetListener myOnTimeSetListener = new MyOnTimeSetListener();
		AlertDialog ad;
		/**
		 * This array lives on the listener, so values from one tap stay in it until the next parse
		 * overwrites them.
		 */
		int[] t = new int[3];

		@Override
		public void onClick(View v) {
			if (type == 0) {
				getDateTextValue();
				// The picker takes a 0-based month, so the month parsed from the text is lowered
				// by one.
				ad = new DatePickerDialog(context, R.style.MyDialog, myOnDateSetListener, t[0], t[1] - 1, t[2]);
			} else {
				getTimeTextValue();
				// The final true opens the picker in 24-hour mode, which matches the "HH:mm" text.
				ad = new TimePickerDialog(context, R.style.MyDialog, myOnTimeSetListener, t[0], t[1], true);
			}
			// The cancel listener does nothing, so Cancel only closes the dialog and leaves the
			// text and the outer listener untouched.
			ad.setButton2(context.getText(android.R.string.cancel), cancelOnClickListener);
			ad.show();
		}

		class CancelOnClickListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}

		class MyOnDateSetListener implements DatePickerDialog.OnDateSetListener {

			public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {

				Calendar c = Calendar.getInstance();
				int thisYear = c.get(Calendar.YEAR);
				int thisMonth = c.get(Calendar.MONTH);
				int thisDay = c.get(Calendar.DAY_OF_MONTH);
				printLog(thisYear + "-" + thisMonth + "-" + thisDay);
				Long thisTime = DateUtils.getTimeSecondByDate(c.getTime()); // 当前系统日期
				// 选择的日期..
				Long chooseTime = DateUtils.getTimeSecondByDateString(mYear + "-" + (mMonth + 1) + "-" + mDay + " 00:00:00");
				printLog(thisTime + "-->" + chooseTime);
				if (thisTime < chooseTime) {
					LogToastUtils.toast(context, "查询日期不能大于当前日期");
					mYear = thisYear;
					// Calendar.MONTH is 0-based like the picker's month, so the +1 below formats
					// both sources the same way.
					mMonth = thisMonth;
					mDay = thisDay;
				}

				String stMonth = "";
				String stDay = "";

				// Month and day are zero-padded to two digits; for example, a picker month of 2
				// and day 7 become "03" and "07".
				if ((mMonth + 1) < 10) {
					stMonth = "0" + (mMonth + 1);
				} else {
					stMonth = "" + (mMonth + 1);
				}

				if ((mDay) < 10) {
					stDay = "0" + mDay;
				} else {
					stDay = "" + mDay;
				}

				text.setText("" + mYear + "-" + stMonth + "-" + stDay);
				doListner();
			}
		}

		class MyOnTimeSetListener implements TimePickerDialog.OnTimeSetListener {

			@Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Hour and minute are zero-padded; hour 9 and minute 5 give "09:05".
				text.setText(new StringBuilder().append((hourOfDay < 10) ? "0" + hourOfDay : hourOfDay).append(":")
						.append((minute < 10) ? "0" + minute : minute));
				doListner();
			}
		}
	}
}
