/*
 * Builds the summary date/time and fuel range dialogs, and checks what the user picks against
 * other picks and against the current clock. Each show method inflates a layout, stores its date
 * and time widgets in the shared static fields, and passes the view to DialogUtils with a
 * listener. The submit handler checks the entered text, then calls the caller's callback or starts
 * SummaryOilRangeAsyncTask. Click listeners and submit handlers read the static fields when they
 * fire, so they act on the widgets of whichever dialog last assigned them.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.components.ActivityMain;
import cn.zendenor.car.components.fm.FragmentSummary.Constant.ClickConstant;
import cn.zendenor.car.soap.async.SummaryOilRangeAsyncTask;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.DateUtils;
import cn.zendenor.widget.WidgetTextWithlabel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SummaryDialog implements Serializable {
	/**
	 * Shared by every show method and its anonymous listeners. showMedia and showOil assign only
	 * startDate, startTime and endTime, so endDate keeps whatever showWSRDateTimeSelectDialog last
	 * stored.
	 */
	private static WidgetTextWithlabel endDate;
	private static WidgetTextWithlabel startDate;
	private static WidgetTextWithlabel endTime;
	private static WidgetTextWithlabel startTime;

	/**
	 * 验证日期是否早于今天
	 * @throws ParseException 
	 */
	private static boolean checkDate(WidgetTextWithlabel date) throws ParseException {
		// Builds the current day with hour, minute and second set to zero. This is the reference
		// point for comparing against the picked date.
		Calendar res = Calendar.getInstance();
		res.set(res.get(Calendar.YEAR), res.get(Calendar.MONTH),
				res.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		Date date1 = DateUtils.getSDF_YMD().parse(date.getCheckText());

		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		// Returns true when the picked date, parsed as a day, falls before that reference. Callers
		// treat false as a date not earlier than today, then toast and clear the field.
		return res.after(cal);
	}

	/**
	 * The return value is inverted from its name. It returns true when a rule failed and a toast
	 * was shown, and false when all checks pass. The checks run in order, and only the first
	 * failing one shows its toast.
	 */
	public static boolean checkDateTime(ActivityMain context, String startDateStr, String endDateStr, String startTimeStr, String endTimeStr) {
		String startDateTime = startDateStr + " " + startTimeStr;
		String endDateTime = endDateStr + " " + endTimeStr;
		Date date = new Date();
		String strDateNow = DateUtils.getSDF_YMD().format(date);
		String strDateTimeNow = DateUtils.getSDF_YMDHMS().format(date);
		boolean check = true;

		// 校验时间
		if (startDateStr.compareTo(endDateStr) > 0) {
			printToast(context, "开始日期不能大于结束日期");
		} else if (startDateStr.compareTo(strDateNow) > 0) {
			printToast(context, "开始日期不能大于当前日期");
		} else if (endDateStr.compareTo(strDateNow) > 0) {
			printToast(context, "结束日期不能大于当前日期");
		} else if (startDateTime.compareTo(endDateTime) > 0) {
			printToast(context, "开始时间不能大于结束时间");
		} else if (startDateTime.compareTo(strDateTimeNow) > 0) {
			printToast(context, "开始时间不能大于当前时间");
		} else if (endDateTime.compareTo(strDateTimeNow) > 0) {
			printToast(context, "结束时间不能大于当前时间");
		} else {
			check = false;
		}
		return check;
	}

	protected static boolean checkEdit(EditText et1) {
		// True when the field holds no text. showOil uses this to refuse a submit with a blank
		// entry.
		return et1.getEditableText().toString().length() < 1;
	}

	/** 验证所选时间不晚于当前时间*/
	private static void checkOnClickTime(Activity context, WidgetTextWithlabel date, WidgetTextWithlabel time, String message) {
		// Joins date, time and seconds, so a time of "18:30" becomes "<date> 18:30:00" before
		// parsing. If parsing fails, only the stack trace is printed and the time is left as is.
		String tarDateTime = date.getTextTextView().getText() + " " + time.getTextTextView().getText() + ":00";
		printLog("验证选择时间-->" + tarDateTime);
		try {
			Date tarDate = DateUtils.getSDF_YMDHMS().parse(tarDateTime);
			printLog("验证选择时间-->" + tarDate);
			if (tarDate.after(new Date())) {
				LogToastUtils.toast(context, message);
				time.setText(null);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private static void printLog(String message) {
		LogToastUtils.log("SummaryWSRDialog", message);
	}

	private static void printToast(Activity context, String message) {
		LogToastUtils.toast(context, message);
	}

	public static void showMedia(final String strTitle, final ActivityMain context, final OnDateDialogClickInterface dateClick) {
		// Inflates the same layout as showWSRDateTimeSelectDialog but hides the end-date widget.
		// The submit handler then passes the start date as both the start and the end date.
		View subRoot = LayoutInflater.from(context).inflate(R.layout.summary_dialog_datetime, null);
		startDate = (WidgetTextWithlabel) subRoot.findViewById(R.id.dialog_datetime_startdate);
		startTime = (WidgetTextWithlabel) subRoot.findViewById(R.id.dialog_datetime_starttime);
		endTime = (WidgetTextWithlabel) subRoot.findViewById(R.id.dialog_datetime_endtime);
		subRoot.findViewById(R.id.dialog_datetime_enddate).setVisibility(View.GONE);
		startTime.setText("00:00");

		DialogUtils.getViewDialog(context,
		    subRoot,
		    strTitle,
		    null,
		    "确定",
		    "取消",
		    new DialogUtils.DialogUtilsClickListener() {
			    public boolean onTitleButtonClick(View view) {
				    return false;
			    }

			    public boolean onSubmitClick(View v) {
				    boolean valid = true;

				    String startDateStr = startDate.getCheckText();
				    String startTimeStr = startTime.getCheckText() + ":00";
				    String endTimeStr = endTime.getCheckText() + ":00";

				    // A true result means a toast was already shown. valid becomes false and the
				    // callback is skipped.
				    if (checkDateTime(context, startDateStr, startDateStr, startTimeStr, endTimeStr)) {
					    valid = false;
				    } else {
					    if (dateClick != null) {
						    dateClick.onSubmit(startDateStr,
						        startTimeStr,
						        startDateStr,
						        endTimeStr,
						        0);
					    } else {
						    // With no callback to receive the values, the submit is reported as
						    // not valid.
						    valid = false;
					    }
				    }
				    return valid;
			    }

			    public void onDimissListener() {
			    }

			    @Override
			    public void onCancelClick() {
			    }

		    });
	}

	public static void showOil(final String strTitle, final ActivityMain context, final CarBean cb) {
		View subRoot = LayoutInflater.from(context).inflate(R.layout.summary_dialog_oil, null);
		startDate = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_datese_startdate);
		// The start and end times read from this layout make up the query range, together with the
		// two text fields below.
		startTime = (WidgetTextWithlabel) subRoot.findViewById(R.id.summary_dialog_datese_enddate);
		endTime = (WidgetTextWithlabel) subRoot.findViewById(R.id.dialog_datetime_endtime);
		startTime.setText("00:00");

		final EditText et1 = (EditText) subRoot.findViewById(R.id.summary_dialog_oil_et1);
		final EditText et2 = (EditText) subRoot.findViewById(R.id.summary_dialog_oil_et2);

		DialogUtils.getViewDialog(context, subRoot, strTitle, null, "确定", "取消", new DialogUtils.DialogUtilsClickListener() {
			public boolean onTitleButtonClick(View view) {
				return false;
			}

			public boolean onSubmitClick(View v) {
				boolean valid = true;

				String startDateStr = startDate.getCheckText();
				String startTimeStr = startTime.getCheckText() + ":00";
				String endTimeStr = endTime.getCheckText() + ":00";

				if (checkDateTime(context, startDateStr, startDateStr, startTimeStr, endTimeStr)) {
					valid = false;
				} else {
					// Both text fields must be non-empty. Otherwise the handler toasts and returns
					// false before any task starts.
					if (checkEdit(et1) || checkEdit(et2)) {
						printToast(context, "信息不完整");
						return false;
					}
					// The start date is passed twice, so the range covers one day between the two
					// times. valid stays true once the task has been started.
					new SummaryOilRangeAsyncTask(context,
					    cb,
					    startDateStr,
					    startTimeStr,
					    startDateStr,
					    endTimeStr,
					    et1.getEditableText().toString(), et2.getEditableText().toString()
					    ).execute();
				}
				return valid;
			}

			public void onDimissListener() {
			}

			@Override
			public void onCancelClick() {
			}

		});
	}

	public static void showWSRDateTimeSelectDialog(final String strTitle,
	    final ActivityMain context,
	    final OnDateDialogClickInterface submitOnclickListner,
	    final OnDateDialogClickInterface cancelOnclickListner,
	    boolean startDateShow,
	    boolean startTimeShow,
	    boolean endDateShow,
	    boolean endTimeShow,
	    String str_startDate_label,
	    final int findType) {
		printLog("context:" + context.hashCode());

		final View view = LayoutInflater.from(context).inflate(R.layout.summary_dialog_datetime, null);
		startDate = (WidgetTextWithlabel) view.findViewById(R.id.dialog_datetime_startdate);
		endDate = (WidgetTextWithlabel) view.findViewById(R.id.dialog_datetime_enddate);
		startTime = (WidgetTextWithlabel) view.findViewById(R.id.dialog_datetime_starttime);
		endTime = (WidgetTextWithlabel) view.findViewById(R.id.dialog_datetime_endtime);
		if (str_startDate_label != null) {
			startDate.getLabelTextView().setText(str_startDate_label);
		}
		// Validates the end date when its widget is clicked. A date not earlier than today is
		// cleared with a toast. A parse failure is only logged.
		endDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!checkDate(endDate)) {
						LogToastUtils.toast(context, "结束日期不能大于当前日期");
						endDate.setText(null);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		startDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Rejects a start date that is not earlier than today, and returns before the
					// end-time adjustment below runs. If parsing throws, execution falls through
					// to that adjustment.
					if (!checkDate(startDate)) {
						LogToastUtils.toast(context, "开始日期不能大于当前日期");
						startDate.setText(null);
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();

				}

				Date date = new Date();
				SimpleDateFormat SDate = new SimpleDateFormat("yyyy-MM-dd");
				String sDate = SDate.format(date);
				// Today's date, formatted as "yyyy-MM-dd", clears the end time so the user must
				// pick one. Any other date fills the end-time text view with "23:59".
				if (startDate.getTextTextView().getText().equals(sDate)) {
					endTime.setText(null);
				} else {
					endTime.getTextTextView().setText("23:59");
				}
			}
		});
		endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both time checks combine the chosen time with the start date, not the end date.
				checkOnClickTime(context, startDate, endTime, "结束时间不能大于当前时间");

			}
		});

		startTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkOnClickTime(context, startDate, startTime, "开始时间不能大于当前时间");
			}
		});

		// Find types 11 and 15 prefill yesterday's date, formatted with the shared day format, and
		// an end time of "23:59". Every other type starts with an empty end time.
		if ((findType == 11) || (findType == 15)) {// 预填昨日日期及结束时间
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -1);
			Date date = c.getTime();
			String sYes = DateUtils.getSDF_YMD().format(date);
			startDate.setText(sYes);
			endTime.setText("23:59");
		} else {
			endTime.setText(null);
		}

		startTime.setText("00:00");

		startDate.setVisibility(startDateShow ? View.VISIBLE : View.GONE);
		startTime.setVisibility(startTimeShow ? View.VISIBLE : View.GONE);
		endDate.setVisibility(endDateShow ? View.VISIBLE : View.GONE);
		endTime.setVisibility(endTimeShow ? View.VISIBLE : View.GONE);

		// 确定
		DialogUtils.getViewDialog(context, view, strTitle, null, "确定", "取消", new DialogUtils.DialogUtilsClickListener() {
			public boolean onTitleButtonClick(View view) {
				return false;
			}

			public boolean onSubmitClick(View v) {
				boolean valid = true;

				String startDateStr = startDate.getCheckText();
				String startTimeStr = startTime.getCheckText() + ":00";
				String endDateStr = endDate.getCheckText();
				// Appends ":59" so the end includes its whole last minute. For example, "23:59"
				// becomes "23:59:59", while the start time gets ":00".
				String endTimeStr = endTime.getCheckText() + ":59";

				String startDateTime = startDateStr + " " + startTimeStr;
				String endDateTime = endDateStr + " " + endTimeStr;

				switch (findType) {
				// A range search compares only the two dates.
				case ClickConstant.FindRange:
					if (startDateStr.compareTo(endDateStr) > 0) {
						printToast(context, "开始日期不能大于结束日期");
						return false;
					}
					break;
				default:
					// The default case compares start and end times on the start date, and ignores
					// the end date.
					if (startDateTime.compareTo(startDateStr + " " + endTimeStr) > 0) {
						printToast(context, "开始时间不能大于结束时间");
						return false;
					}
					break;
				}

				// 成功后执行
				if (submitOnclickListner != null) {
					System.gc();
					// The times passed on already carry their seconds suffix, and findType is
					// passed through unchanged.
					submitOnclickListner.onSubmit(startDateStr, startTimeStr, endDateStr, endTimeStr, findType);
				}
				return valid;
			}

			public void onDimissListener() {
			}

			@Override
			public void onCancelClick() {
				// Cancel only reaches the caller when a cancel listener was supplied.
				if (cancelOnclickListner != null) {
					cancelOnclickListner.onCancel();
				}
			}

		});
	}

	/**
	 * Receives the chosen values from the submit handlers. Each time string already includes
	 * seconds. showMedia passes 0 as findType, and showWSRDateTimeSelectDialog passes its own
	 * findType. onCancel is called only from the cancel button of showWSRDateTimeSelectDialog.
	 */
	public interface OnDateDialogClickInterface {
		public void onSubmit(String strDate1, String strTime1, String strDate2, String strTime2, int findType); // 成功

		public void onCancel();

	}
}
