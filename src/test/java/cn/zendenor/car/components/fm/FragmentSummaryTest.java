/*
 * Exercises the statistics tab's queries under Robolectric, after a single-car login made before
 * each test. A test opens a query dialog from main and sets its dates and times through the real
 * picker dialogs. It then submits and reads the result activity that Host.opened returns. Rows are
 * built through the list adapter's getView, so their visible columns can be checked without
 * scrolling. Platform data is changed through Host.platform().car before some queries to test the
 * record cap, the image cache and data that has gone.
 */
package cn.zendenor.car.components.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.components.ActivityAlarmMap;
import cn.zendenor.car.components.ActivitySummaryResult;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.components.utils.MainNavigationBar;
import cn.zendenor.car.utils.android.BitMapUtils;

/**
 * The statistics tab's jobs, run after a single-car login against the platform stand-in: a query is
 * opened on the fifth tab, its dates set through the pickers, and its result screen read. Images
 * are really decoded (native graphics), so a picture that is not in the cache is none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentSummaryTest {
	/**
	 * Set before each test; every helper finds its buttons here, and Host.opened and Host.next
	 * read the activities started from it.
	 */
	private Activity main;

	@Before
	public void login() throws Exception {
		main = Host.login("粤B10001", "123456", false);
		// The tab is chosen by its MainNavigationBar constant rather than by an index.
		Host.tab(main, MainNavigationBar.Summary);
	}

	private Dialog open(int item) {
		// No pass follows the click, so the query dialog must be shown during the click itself.
		main.findViewById(item).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Sets a date (year, month, day) or a time (hour, minute) through the widget's own picker. */
	private static void pick(Dialog query, int widget, int... value) throws Exception {
		((ViewGroup) query.findViewById(widget)).getChildAt(0).performClick();
		// The widget's first child opens a picker when clicked, and that picker is taken as the
		// latest dialog.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// Callers give months from 1, and the picker counts from 0, so 5 becomes 4 for May; a time
		// picker takes hour and minute as given.
		if (picker instanceof DatePickerDialog) {
			((DatePickerDialog) picker).updateDate(value[0], value[1] - 1, value[2]);
		} else {
			((TimePickerDialog) picker).updateTime(value[0], value[1]);
		}
		// The positive button confirms the value as a user would, and the pass lets the query
		// dialog show it.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.pass(100);
	}

	/**
	 * Host.opened returns the activity that the submit started from main.
	 */
	private Activity submit(Dialog query) throws Exception {
		query.findViewById(R.id.dialog_submit).performClick();
		return Host.opened(main);
	}

	/** Submits a query the app refuses, and returns its message. */
	private String refused(Dialog query) throws Exception {
		// Host.click returns the message the click produced; a null from Host.next shows that no
		// result activity was started.
		String message = Host.click(query.findViewById(R.id.dialog_submit));
		assertNull(Host.next(main));
		return message;
	}

	/** The shown columns of a list row, joined by spaces. */
	private static String row(ListView list, int position) {
		// Passing null as convertView builds a fresh row each time, so rows outside the screen can
		// be read as well.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		StringBuilder columns = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			// Columns that are not VISIBLE are skipped, and visible ones are joined with single
			// spaces, for example "08:05:00 47 ...".
			if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
				columns.append(columns.length() == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
			}
		}
		return columns.toString();
	}

	/** Opens a query on 2024-05-20. */
	private Dialog may20(int item) throws Exception {
		Dialog query = open(item);
		// Only the start date is set; every other field keeps the dialog's default.
		pick(query, R.id.dialog_datetime_startdate, 2024, 5, 20);
		return query;
	}

	private static ListView list(Activity result) {
		return (ListView) result.findViewById(R.id.ly_model_list_lv);
	}

	@Test
	public void alarmsOfADayByTypeUpTo1500OpenOnTheAlarmMap() throws Exception {
		Activity result = submit(may20(R.id.summary_alarmmessagefind));
		GridView grid = (GridView) result.findViewById(R.id.ly_model_warm_gv);
		// Sixteen alarm types fill the grid, and each cell shows its count as three digits, as in
		// 001.
		assertEquals(16, grid.getAdapter().getCount());
		assertEquals("紧急报警:001", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		assertEquals("超速报警:002", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
		// The total of 3 is the 1 and the 2 of the first two types.
		assertEquals("合计:3条", Host.text(result, R.id.ly_model__gv_foot_tv));

		// The third type has no alarms, so a toast appears instead of a list.
		grid.performItemClick(null, 2, 2);
		Host.pass(50);
		assertEquals("没有报警信息", ShadowToast.getTextOfLatestToast());
		// Choosing the second type lists its two alarms by time and speed.
		grid.performItemClick(null, 1, 1);
		ListView list = list(result);
		assertEquals("08:05:00 47 ...", row(list, 0));
		assertEquals("08:09:00 58 ...", row(list, 1));
		// Recreated, as after a rotation, the screen shows the same type's list.
		Bundle state = new Bundle();
		// Saves the state, then builds a fresh ActivitySummaryResult from the same intent and that
		// bundle.
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(result, state);
		Activity again = Robolectric.buildActivity(ActivitySummaryResult.class, result.getIntent()).setup(state).get();
		assertTrue(Host.text(again, R.id.ly_model_date_tv).endsWith("报警类型:超速报警"));
		assertEquals("08:09:00 58 ...", row(list(again), 1));
		// Clicking the second alarm opens ActivityAlarmMap with the AlarmBean under the extra key
		// "ab".
		list.performItemClick(null, 1, 1);
		Activity map = Host.next(result);
		assertTrue(map instanceof ActivityAlarmMap);
		AlarmBean alarm = (AlarmBean) map.getIntent().getSerializableExtra("ab");
		// On failure the title itself is shown as the message.
		assertTrue(alarm.getMapInfoTitle(), alarm.getMapInfoTitle().startsWith("报警时间:2024-05-20 08:09:00\n速度:58"));
		assertEquals(22.532475, alarm.getLat(), 1e-6);

		// The cap of 1500 counts the alarms of the grid's types; a type outside it is dropped.
		JSONArray stored = Host.platform().car("13800000001").getJSONArray("Alarms");
		// The 3 alarms already counted plus 1497 of type 2 make 1500; the single alarm of type 99
		// is not in the grid, so it does not count.
		for (int i = 0; i < 1498; i++) {
			stored.add(JSONObject.parseObject("{'GPSTime':'2024-05-20 08:10:00','WanType':" + (i == 0 ? 99 : 2) + "}"));
		}
		// Exactly 1500 counted alarms are still accepted.
		assertEquals("合计:1500条", Host.text(submit(may20(R.id.summary_alarmmessagefind)), R.id.ly_model__gv_foot_tv));

		// One more type-2 alarm makes 1501 counted, and the query is refused with the too-many
		// message.
		stored.add(JSONObject.parseObject("{'GPSTime':'2024-05-20 08:10:00','WanType':2}"));
		assertEquals("数据超过1500，请缩小查找范围", refused(may20(R.id.summary_alarmmessagefind)));
	}

	@Test
	public void dailyMileageListsEachDayAndTheTotal() throws Exception {
		Dialog query = open(R.id.summary_runmileage);
		pick(query, R.id.dialog_datetime_startdate, 2024, 5, 19);
		pick(query, R.id.dialog_datetime_enddate, 2024, 5, 22);
		Activity result = submit(query);
		ListView list = list(result);
		// 19 to 22 May inclusive gives four rows, one per day, each with the date and that day's
		// km.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("2024-05-19 0", row(list, 0));
		assertEquals("2024-05-22 24", row(list, 3));
		assertEquals("合计:72公里", Host.text(result, R.id.ly_model__gv_foot_tv));
	}

	@Test
	public void stopsAndRunsOfADay() throws Exception {
		Activity stops = submit(may20(R.id.summary_stoptimefind));
		assertEquals(2, list(stops).getAdapter().getCount());
		// Each row shows start, end and minutes: 08:14 to 18:30 is 616, and 18:44 to 08:00 the
		// next day is 796, so 1412 minutes make the 23 h 32 min total.
		assertEquals("08:14:00 18:30:00 616", row(list(stops), 0));
		assertEquals("18:44:00 08:00:00 796", row(list(stops), 1));
		assertEquals("合计:23小时32分0秒", Host.text(stops, R.id.ly_model__gv_foot_tv));

		Activity runs = submit(may20(R.id.summary_runtimefind));
		// Two runs of 14 minutes each give the 28-minute total.
		assertEquals("08:00:00 08:14:00 14", row(list(runs), 0));
		assertEquals("18:30:00 18:44:00 14", row(list(runs), 1));
		assertEquals("合计:28分0秒", Host.text(runs, R.id.ly_model__gv_foot_tv));
	}

	@Test
	public void fuelChartTapSelectsItsRowAndTheMenuSwitchesViews() throws Exception {
		Dialog query = open(R.id.summary_oil_range);
		pick(query, R.id.summary_dialog_datese_startdate, 2024, 5, 20);
		// The end time is 12:00 on the chosen day.
		pick(query, R.id.dialog_datetime_endtime, 12, 0);
		((EditText) query.findViewById(R.id.summary_dialog_oil_et1)).setText("10");
		((EditText) query.findViewById(R.id.summary_dialog_oil_et2)).setText("0");
		Activity result = submit(query);
		ListView list = list(result);
		// Fifteen samples are listed.
		assertEquals("合计:15条", Host.text(result, R.id.ly_model__gv_foot_tv));
		// time, speed, fuel from the car's relation table for the sensor's 80, sensor, km since the first
		assertEquals("08:03:00 64 48 80 2", row(list, 3));

		// The time axis runs 08:00 to 08:14 across the plot; the view's middle falls on 08:06:30, and
		// the first sample after it is row 7.
		ViewGroup chartLayout = (ViewGroup) result.findViewById(R.id.ly_model_layout_chart);
		View chart = chartLayout.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP at half the width and a third of the height counts as a tap inside the
		// plot.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() / 3f, 0));
		Host.pass(100);
		// The selected row, 7, is scrolled to the top of the list.
		assertEquals(7, list.getFirstVisiblePosition());
		// Below the plot, on the time labels, a tap selects nothing.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, chart.getHeight() - 5, 0));
		Host.pass(100);
		// The position is unchanged from the earlier tap.
		assertEquals(7, list.getFirstVisiblePosition());

		// RoboMenu lets onCreateOptionsMenu run without a real menu; item 1 is the chart-only
		// view.
		RoboMenu menu = new RoboMenu(result);
		assertTrue(result.onCreateOptionsMenu(menu));
		assertEquals("只显示图表", menu.findItem(1).getTitle());

		// Item 1 hides the list and stretches the chart to full height; item 2 hides the chart and
		// shows the list again.
		shadowOf(result).clickMenuItem(1);
		assertEquals(View.GONE, result.findViewById(R.id.ly_model_layout_list).getVisibility());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, chart.getLayoutParams().height);
		shadowOf(result).clickMenuItem(2);
		assertEquals(View.GONE, chartLayout.getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.ly_model_layout_list).getVisibility());
	}

	@Test
	public void mediaRowShowsItsImageThenFromTheCache() throws Exception {
		Dialog query = may20(R.id.summary_multimedia);
		// An end time of 23:59 covers the rest of the day.
		pick(query, R.id.dialog_datetime_endtime, 23, 59);
		Activity result = submit(query);
		ListView list = list(result);
		// The columns are time, longitude and latitude.
		assertEquals("08:06:00 114.011122 22.536938", row(list, 0));
		assertEquals("合计:1", Host.text(result, R.id.ly_model__gv_foot_tv));

		// Tapping the row fetches the image; the wait ends once a dialog holding the image view
		// exists.
		list.performItemClick(null, 0, 0);
		Host.waitFor("the image", () -> ShadowDialog.getLatestDialog().findViewById(R.id.main_dialog_image) != null);
		Host.pass(100);
		Dialog image = ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) image.findViewById(R.id.main_dialog_image)).getDrawable());
		image.findViewById(R.id.main_dialog_image_close).performClick();

		// The platform no longer has it, so the second look comes from the cache.
		Host.platform().car("13800000001").getJSONArray("Media").clear();
		// Waits until the first camera file is written and non-empty, so the second look can only
		// come from that file.
		Host.waitFor("the cached image", () -> BitMapUtils.getCameraFiles(result) != null && BitMapUtils.getCameraFiles(result).get(0).length() > 0);
		list.performItemClick(null, 0, 0);
		Host.pass(200);
		// A new dialog opens, and its drawable must come from the cached file.
		assertNotSame(image, ShadowDialog.getLatestDialog());
		assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.main_dialog_image)).getDrawable());
	}

	@Test
	public void badRangesGetTheirMessagesAndFuelAndMediaFollowTheServer() throws Exception {
		Dialog query = open(R.id.summary_runmileage);
		pick(query, R.id.dialog_datetime_startdate, 2024, 5, 22);
		pick(query, R.id.dialog_datetime_enddate, 2024, 5, 20);
		// A start date after the end date is refused, and the dialog stays open for correction.
		assertEquals("开始日期不能大于结束日期", refused(query));
		assertTrue(query.isShowing());
		// 22 April to 22 May is 31 days counted inclusively, which is over the 30-day limit.
		pick(query, R.id.dialog_datetime_startdate, 2024, 4, 22);
		pick(query, R.id.dialog_datetime_enddate, 2024, 5, 22);
		assertEquals("查询天数不能超过30天", refused(query));
		query = open(R.id.summary_runmileage);
		// 23 April to 22 May is exactly 30 days and gives 30 rows.
		pick(query, R.id.dialog_datetime_startdate, 2024, 4, 23);
		pick(query, R.id.dialog_datetime_enddate, 2024, 5, 22);
		assertEquals(30, list(submit(query)).getAdapter().getCount());

		query = open(R.id.summary_stoptimefind);
		// Times on one day are compared too: 12:00 to 08:00 is refused.
		pick(query, R.id.dialog_datetime_starttime, 12, 0);
		pick(query, R.id.dialog_datetime_endtime, 8, 0);
		assertEquals("开始时间不能大于结束时间", refused(query));

		// The media query on a fixed date is refused the same way when its times are reversed.
		query = may20(R.id.summary_multimedia);
		pick(query, R.id.dialog_datetime_starttime, 12, 0);
		pick(query, R.id.dialog_datetime_endtime, 8, 0);
		assertEquals("开始时间不能大于结束时间", refused(query));

		assertTrue(main.findViewById(R.id.summary_oil_range).isEnabled());
		((FHTApplication) main.getApplication()).getUser_2().setUrlIndex(1);
		Host.tab(main, MainNavigationBar.More);
		Host.tab(main, MainNavigationBar.Summary);
		assertFalse(main.findViewById(R.id.summary_oil_range).isEnabled());
		assertFalse(main.findViewById(R.id.summary_multimedia).isEnabled());
	}
}
