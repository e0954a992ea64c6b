package cn.zendenor.car.components.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.brarano.fht.R;
import cn.zendenor.car.Host;
import cn.zendenor.car.components.ActivityMain;

import com.amap.api.maps.Drawn;
import com.amap.api.maps.AMap;

@RunWith(RobolectricTestRunner.class)
public class FragmentMapsGuiJiTest {

	/** The two trips of 2024-05-20, 15 points each, from minimum speed 0, played at 200 ms a step. */
	@Test
	public void playsPausesSeeksAndStopsTheDownloadedTrack() throws Exception {
		final ActivityMain main = trackTab();
		choose(main, 2024, 5, 20, 8, 0, 18, 59);
		((Spinner) main.findViewById(R.id.fm_more_ed_downloadfilter)).setSelection(0);
		Spinner speed = (Spinner) main.findViewById(R.id.fm_more_sp_speedfilter);
		speed.setSelection(0);
		main.findViewById(R.id.guiji_bt_findgps).performClick();
		Host.waitFor("the download", () -> main.findViewById(R.id.guiji_layout).getVisibility() == View.VISIBLE);
		assertEquals("共下载30条数据", ShadowToast.getTextOfLatestToast());
		final SeekBar bar = (SeekBar) main.findViewById(R.id.guiji_progress_playpoint);
		ListView list = (ListView) main.findViewById(R.id.guiji_data);
		assertEquals(30, bar.getMax());
		assertEquals("08:00:00", row(list, 0).getText().toString());
		int red = main.getResources().getColor(R.color.red);
		final AMap map = main.getAMap();

		View start = main.findViewById(R.id.guiji_start);
		start.performClick();
		Host.waitFor("six points", () -> bar.getProgress() >= 6);
		start.performClick();
		Host.pass(400);
		int paused = bar.getProgress();
		Host.pass(600);
		assertEquals(paused, bar.getProgress());
		assertEquals(paused, Drawn.markers(map).size());
		assertEquals(paused - 1, Drawn.polylines(map).size());

		// The user drags the bar back to the third point: the track after it goes, the third is the
		// car, its row red.
		speed.setSelection(4);
		bar.setProgress(3);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
		Host.pass(100);
		assertEquals(3, Drawn.markers(map).size());
		assertEquals(2, Drawn.polylines(map).size());
		assertEquals(red, row(list, 2).getCurrentTextColor());

		// Now at 1000 ms a step, it plays on from there until stopped.
		start.performClick();
		Host.waitFor("the next point", () -> bar.getProgress() != 3);
		assertEquals(4, bar.getProgress());
		main.findViewById(R.id.guiji_stop).performClick();
		Host.pass(1500);
		assertEquals(0, bar.getProgress());

		// From the start again at 200 ms, to the end: 18:30 follows 08:14, both at speed 0, and is
		// skipped.
		speed.setSelection(0);
		start.performClick();
		Host.waitFor("the end", () -> "播放完成".equals(ShadowToast.getTextOfLatestToast()) && bar.getProgress() == 30);
		assertEquals(29, Drawn.markers(map).size());
		assertEquals(28, Drawn.polylines(map).size());
		assertEquals(red, row(list, 29).getCurrentTextColor());

		// Turned, the screen is built anew and keeps the track: the bar spans its 30 points, and
		// dragging it to the end shows the last one.
		main.recreate();
		Host.pass(500);
		ActivityMain turned = (ActivityMain) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
				.stream().filter(a -> a instanceof ActivityMain && a != main).findFirst().get();
		SeekBar again = (SeekBar) turned.findViewById(R.id.guiji_progress_playpoint);
		assertEquals(30, again.getMax());
		again.setProgress(30);
		shadowOf(again).getOnSeekBarChangeListener().onProgressChanged(again, 30, true);
		Host.pass(100);
		assertEquals(red, row((ListView) turned.findViewById(R.id.guiji_data), 29).getCurrentTextColor());
	}

	@Test
	public void refusesABackwardRangeAndReportsAnEmptyOne() throws Exception {
		final ActivityMain main = trackTab();
		choose(main, 2024, 5, 20, 10, 0, 9, 0);
		main.findViewById(R.id.guiji_bt_findgps).performClick();
		Host.pass(200);
		assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		choose(main, 2024, 5, 19, 8, 0, 18, 59);
		main.findViewById(R.id.guiji_bt_findgps).performClick();
		Host.toast("没有数据");
		Host.waitFor("the progress dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, main.findViewById(R.id.guiji_layout).getVisibility());
	}

	/** Logs in as a car and opens the track tab from the tab bar. */
	private static ActivityMain trackTab() throws Exception {
		ActivityMain main = (ActivityMain) Host.login("粤B10001", "123456", false);
		Host.tab(main, 1);
		Host.pass(200);
		return main;
	}

	/** Picks the date and the times on the form's rows, as the pickers set them. */
	private static void choose(ActivityMain main, int year, int month, int day, int startHour, int startMinute,
			int endHour, int endMinute) {
		main.findViewById(R.id.fm_maps_guiji_tr1).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month - 1, day);
		date.onClick(date, DialogInterface.BUTTON_POSITIVE);
		int[][] times = { { R.id.fm_maps_guiji_tr2, startHour, startMinute }, { R.id.fm_maps_guiji_tr3, endHour, endMinute } };
		for (int[] t : times) {
			main.findViewById(t[0]).performClick();
			TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
			time.updateTime(t[1], t[2]);
			time.onClick(time, DialogInterface.BUTTON_POSITIVE);
		}
	}

	/** The time in a row of the point list. */
	private static TextView row(ListView list, int position) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.guiji_playdata_time);
	}
}
