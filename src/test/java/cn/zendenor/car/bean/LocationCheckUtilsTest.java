package cn.zendenor.car.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

import cn.zendenor.car.socket.bean.MessageBeanCarLocation;

@RunWith(RobolectricTestRunner.class)
public class LocationCheckUtilsTest {

	/** A 0x0200 location at the latitude (longitude 114), speed in km/h and BCD time yyMMddHHmmss. */
	private static MessageBeanCarLocation at(double lat, int speed, String time) {
		ByteBuffer body = ByteBuffer.allocate(28).putInt(0).putInt(0x02).putInt((int) Math.round(lat * 1e6)).putInt(114000000)
				.putShort((short) 0).putShort((short) (speed * 10)).putShort((short) 0);
		for (int i = 0; i < 12; i += 2) {
			body.put((byte) Integer.parseInt(time.substring(i, i + 2), 16));
		}
		return new MessageBeanCarLocation((short) 0x0200, "13800000001", body.array(), (short) 28, 0);
	}

	@Test
	public void aJumpFasterThan150KmPerHourIsRejected() {
		MessageBeanCarLocation start = at(22.5, 60, "240520080000");
		// one minute later: 2 km is 120 km/h, 3 km is 180 km/h, and either way back is the same
		assertTrue(LocationCheckUtils.isValid(start, at(22.518, 60, "240520080100")));
		assertFalse(LocationCheckUtils.isValid(start, at(22.527, 60, "240520080100")));
		assertTrue(LocationCheckUtils.isValid(at(22.518, 60, "240520080100"), start));
		assertFalse(LocationCheckUtils.isValid(at(22.527, 60, "240520080100"), start));
		// two fixes of a car standing still fail the speed check, which keeps its marker in place
		assertFalse(LocationCheckUtils.isValidSpeed(at(22.5, 0, "240520080000"), at(22.5001, 0, "240520080100")));
		assertTrue(LocationCheckUtils.isValidSpeed(at(22.5, 0, "240520080000"), at(22.5001, 5, "240520080100")));
	}
}
