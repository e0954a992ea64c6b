/*
 * Plays a five-point track with GuiJiPlay and records the points it reports with a null GpsBean,
 * which the listener counts as skipped. The points are a minute apart along one meridian, so
 * distance fixes the speed of each step. Point 1 has not moved, and point 3 is 3 km on in one
 * minute, or 180 km/h, so those two are expected to be skipped.
 */
package cn.zendenor.car.utils.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.zendenor.car.Host;
import cn.zendenor.car.bean.GpsBean;

@RunWith(RobolectricTestRunner.class)
public class GuiJiPlayTest {

	@Test
	public void skipsAStepAtRestAndAStepFasterThan150KmH() throws Exception {
		// A minute apart: parked, still parked, 1 km on (60 km/h), 3 km on (180 km/h), 100 m on.
		List<GpsBean> track = Arrays.asList(point(0, 0, 0), point(1, 0, 0), point(2, 1000, 60), point(3, 4000, 90),
				point(4, 4100, 0));
		final List<Integer> skipped = new CopyOnWriteArrayList<Integer>();
		final List<Integer> over = new CopyOnWriteArrayList<Integer>();
		Context context = RuntimeEnvironment.getApplication();
		GuiJiPlay play = new GuiJiPlay(1, track, new GuiJiPlay.PlayListener() {
			public void onPlay(GpsBean gb, int point) {
				if (gb == null) {
					skipped.add(point);
				}
			}

			public void onOver() {
				over.add(1);
			}
		}, 0, null, new SeekBar(context), new ListView(context));
		play.setState(GuiJiPlay.State.PLAY);
		// onOver marks the end of playback, after which the skipped list is complete.
		Host.waitFor("the end of the track", () -> !over.isEmpty());
		assertEquals(Arrays.asList(1, 3), skipped);
	}

	private static GpsBean point(int minute, double metresNorth, int speed) {
		GpsBean b = new GpsBean();
		// The minute is written as a single digit, so it must stay between 0 and 9 for a valid
		// time.
		b.setGPSTime("2024-05-20 08:0" + minute + ":00");
		b.setSpeed(String.valueOf(speed));
		// 111195 metres is about one degree of latitude, so metresNorth becomes a latitude offset
		// at a fixed longitude.
		b.setAmapLatlng(22.5 + metresNorth / 111195, 114.0);
		return b;
	}
}
