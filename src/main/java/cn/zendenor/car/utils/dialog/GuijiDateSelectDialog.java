/*
 * Opens date and time pickers seeded from a TextView's text and writes the picked value back into
 * that view. If the text cannot be parsed, the current date or time is written into the view and
 * used instead. The listener classes format the picker's result.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.java.DateUtils;
import cn.zendenor.car.utils.java.NumberUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class GuijiDateSelectDialog {
	public static void datePick(Activity context, TextView date) {
		String s = date.getText().toString();
		int year;
		int month;
		int day;
		try {
			String[] t = s.split("-");
			year = Integer.parseInt(t[0]);
			// DatePickerDialog counts months from 0, so a text month of 05 becomes 4 here, and
			// DateSetListener adds 1 back.
			month = Integer.parseInt(t[1]) - 1;
			day = Integer.parseInt(t[2]);
		} catch (Exception e) {
			String temp = DateUtils.getSDF_YMD().format(new Date());
			date.setText(temp);
			String[] t = temp.split("-");
			year = Integer.parseInt(t[0]);
			month = Integer.parseInt(t[1]) - 1;
			day = Integer.parseInt(t[2]);
		}
		DatePickerDialog dp = new DatePickerDialog(context, R.style.MyDialog, new DateSetListener(date),
				year, month, day);
		dp.show();
	}

	public static void timePick(Activity context, TextView date, int type) {
		String s = date.getText().toString();
		int hour;
		int minute;
		try {
			String[] t = s.split(":");
			hour = Integer.parseInt(t[0]);
			minute = Integer.parseInt(t[1]);
		} catch (Exception e) {
			// The fallback appends :59 so the view shows hours, minutes and seconds, but only the
			// first two parts are parsed.
			String temp = DateUtils.getSDF_HM().format(new Date()) + ":59";
			date.setText(temp);
			String[] t = temp.split(":");
			hour = Integer.parseInt(t[0]);
			minute = Integer.parseInt(t[1]);
		}
		// The final true selects 24-hour mode.
		TimePickerDialog dp = new TimePickerDialog(context, R.style.MyDialog, new TimeSetListener(
				date, type), hour, minute, true);
		dp.show();
	}

	static class TimeSetListener implements OnTimeSetListener {
		TextView date;
		int type = -1;

		public TimeSetListener(TextView date, int type) {
			super();
			this.date = date;
			this.type = type;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			DecimalFormat format = NumberUtils.getIntTwo();
			String temp = format.format(hourOfDay) + ":" + format.format(minute);
			// Type 2 writes seconds as 00 and type 3 as 59, the start and end of the minute; any
			// other type leaves the text unchanged.
			switch (type) {
			case 2:
				date.setText(temp + ":00");
				break;
			case 3:
				date.setText(temp + ":59");
				break;

			default:
				break;
			}
		}

	}

	static class DateSetListener implements OnDateSetListener {
		TextView date;

		public DateSetListener(TextView date) {
			super();
			this.date = date;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// This adds back the 1 removed in datePick, so picker month 4 is written as month 5.
			int im = monthOfYear + 1;
			DecimalFormat format = NumberUtils.getIntTwo();
			String temp = year + "-" + format.format(im) + "-" + format.format(dayOfMonth);
			date.setText(temp);
		}

	}

}
