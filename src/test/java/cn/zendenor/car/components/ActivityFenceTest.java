/*
 * Exercises the fence screen opened from the remote tab: a centre is picked by tapping the map, a
 * circular fence is added, and the platform refuses a second, conflicting one. It then draws a
 * rectangle, and on a fresh visit picks the kept fence from the drawer and deletes it. Taps are
 * real down and up touch events at the screen point of a LatLng, spaced in time by tap. The drawer
 * only slides while frames keeps drawing the window, so each drawer toggle is bracketed by frames
 * calls. Results are read from the map's drawn circles and polygons, the screen's text views and
 * the car record the platform keeps.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.Drawn;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import cn.brarano.fht.R;
import cn.zendenor.car.Host;

@RunWith(RobolectricTestRunner.class)
public class ActivityFenceTest {

	/** A user's tap on the map at this point, a moment after the last, so never a double tap. */
	private static void tap(MapView map, LatLng at) throws Exception {
		// Waiting 400 ms before each tap keeps consecutive taps apart in time, so two taps in a
		// row are not taken as a double tap.
		Host.pass(400);
		// Projects the point through the current camera to view pixels, so the tap lands where the
		// map shows that point right now.
		Point p = map.getMap().getProjection().toScreenLocation(at);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		// The up event keeps the down time t and comes 50 ms later, making a short press at one
		// spot.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	/** Lets a second pass with the screen drawn, so that the drawer slides. */
	private static void frames(Activity fence) throws Exception {
		View screen = fence.getWindow().getDecorView();
		// An offscreen bitmap the size of the decor view serves only as a draw target; its pixels
		// are never checked.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Twenty draws 50 ms apart give one second of drawing passes for the drawer's slide to
		// advance.
		for (int i = 0; i < 20; i++) {
			screen.draw(new Canvas(bitmap));
			Host.pass(50);
		}
	}

	/** Opens the fence screen from the remote tab. */
	private static Activity openFence(Activity main) throws Exception {
		main.findViewById(R.id.remote_fence).performClick();
		Activity fence = Host.next(main);
		// The one-second pass lets the new screen load the car's kept fences before the test reads
		// them.
		Host.pass(1000);
		return fence;
	}

	@Test
	public void fenceIsPickedAddedListedAndDeleted() throws Exception {
		Activity main = Host.loginAtTab("粤B10001", "123456", 3);
		Activity fence = openFence(main);
		MapView map = (MapView) fence.findViewById(R.id.fence_map);
		EditText name = (EditText) fence.findViewById(R.id.fence_name_et);
		// With no point picked, submitting is refused with the incomplete-data toast.
		assertEquals("数据不完整", Host.click(fence.findViewById(R.id.fence_submit_bt)));

		LatLng picked = new LatLng(22.55, 114.06);
		tap(map, picked);
		// The first-point text reads "lat,lon"; its two parts are kept to compare with where the
		// saved fence is shown on a later visit.
		String[] at = Host.text(fence, R.id.fence_first_point_tv).split(",");
		// A single tap in circle mode draws one circle preview.
		assertEquals(1, Drawn.circles(map.getMap()).size());
		((EditText) fence.findViewById(R.id.fence_circle_et)).setText("800");
		name.setText("家");
		assertEquals("成功", Host.click(fence.findViewById(R.id.fence_submit_bt)));
		JSONArray kept = Host.platform().car("13800000001").getJSONArray("Fences");
		assertEquals(1, kept.size());
		assertEquals("家", kept.getJSONObject(0).getString("Name"));
		assertEquals(800, kept.getJSONObject(0).getIntValue("Radius"));
		// AreaType 0 is what is stored when no area-type button was pressed.
		assertEquals(0, kept.getJSONObject(0).getIntValue("AreaType"));
		ListView list = (ListView) fence.findViewById(R.id.fence_list_tv);
		assertEquals(1, list.getAdapter().getCount());

		// The platform's refusal is told in the code's words.
		tap(map, picked);
		name.setText("公司");
		// Choosing the other area type for a second fence meets the platform's rule of only one
		// such fence, and that refusal is shown as the toast.
		fence.findViewById(R.id.fence_areatype_in_rb).performClick();
		assertEquals("区域外/内只能设一种，若要设置请手动删除之前的", Host.click(fence.findViewById(R.id.fence_submit_bt)));
		// Refused, the fence stays where it was put: a new radius draws it there again.
		((EditText) fence.findViewById(R.id.fence_circle_et)).setText("900");
		// Editing the radius after the refusal redraws the circle, whose centre must equal the
		// first-point text to within 1e-9.
		String[] put = Host.text(fence, R.id.fence_first_point_tv).split(",");
		LatLng drawn = Drawn.circles(map.getMap()).get(0).getOptions().getCenter();
		assertEquals(Double.parseDouble(put[0]), drawn.latitude, 1e-9);
		assertEquals(Double.parseDouble(put[1]), drawn.longitude, 1e-9);

		// In rectangle mode the two taps give two corners, and exactly one polygon is drawn.
		fence.findViewById(R.id.fence_rect_rb).performClick();
		tap(map, picked);
		tap(map, new LatLng(22.53, 114.09));
		assertEquals(1, Drawn.polygons(map.getMap()).size());

		// A new visit lists the kept fence; picking it, with the rectangle chosen, shows it where it
		// was put, for deletion.
		fence = openFence(main);
		map = (MapView) fence.findViewById(R.id.fence_map);
		list = (ListView) fence.findViewById(R.id.fence_list_tv);
		assertEquals("家", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_fence_name_tv)).getText().toString());
		fence.findViewById(R.id.fence_rect_rb).performClick();
		// The title's right button opens the drawer holding the fence list; frames lets it slide
		// open before the row is clicked.
		fence.findViewById(R.id.fht_title_right).performClick();
		frames(fence);
		// Clicking row 0 with a null view selects the kept fence and turns the form into a delete
		// form.
		list.performItemClick(null, 0, 0);
		frames(fence);
		assertEquals("删除", Host.text(fence, R.id.fence_submit_bt));
		assertEquals("家", Host.text(fence, R.id.fence_name_et));
		// Although the rectangle button is checked, the kept fence is a circle and is drawn as
		// one.
		assertEquals(1, Drawn.circles(map.getMap()).size());
		String[] shown = Host.text(fence, R.id.fence_first_point_tv).split(",");
		// The shown centre must match the originally tapped one within 2e-6 degrees, a looser
		// bound than the 1e-9 used for the on-screen redraw.
		assertEquals(Double.parseDouble(at[0]), Double.parseDouble(shown[0]), 2e-6);
		assertEquals(Double.parseDouble(at[1]), Double.parseDouble(shown[1]), 2e-6);
		assertEquals("成功", Host.click(fence.findViewById(R.id.fence_submit_bt)));
		// Deleting empties both the platform's fence array and the drawer's list.
		assertEquals(0, Host.platform().car("13800000001").getJSONArray("Fences").size());
		assertEquals(0, list.getAdapter().getCount());

		// Back to adding, a rectangle shows both its points.
		frames(fence);
		// Toggling the drawer again returns the form to adding, where a rectangle pick shows its
		// second-point view.
		fence.findViewById(R.id.fht_title_right).performClick();
		frames(fence);
		fence.findViewById(R.id.fence_rect_rb).performClick();
		tap(map, picked);
		tap(map, new LatLng(22.53, 114.09));
		assertTrue(fence.findViewById(R.id.fence_rect_second_tv).isShown());
	}
}
