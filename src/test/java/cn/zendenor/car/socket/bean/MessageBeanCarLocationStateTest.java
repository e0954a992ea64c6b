/*
 * Checks which true flags the car location state decoder reports for each single status bit, for
 * bits it ignores, and for several bits set together.
 */
package cn.zendenor.car.socket.bean;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.TreeSet;

public class MessageBeanCarLocationStateTest {

	/** The names of the flags the status word sets. */
	private static String flags(int status) {
		JSONObject all = JSON.parseObject(new MessageBeanCarLocation.MessageBeanCarLocationState(status).toString());
		// A TreeSet sorts the names, so the joined text does not depend on JSON key order, as in
		// "car_acc,car_dingwei,car_oid".
		TreeSet<String> set = new TreeSet<>();
		for (String name : all.keySet()) {
			if (all.getBooleanValue(name)) {
				set.add(name);
			}
		}
		return String.join(",", set);
	}

	@Test
	public void eachStatusBitSetsItsFlag() {
		// Bits 29 and 31 both map to car_shefangstate, so its name appears twice in the expected
		// list.
		int[] bits = {0, 1, 10, 11, 12, 13, 17, 22, 29, 31};
		String[] flags = {"car_acc", "car_dingwei", "car_oid", "car_elec", "car_door_lock", "car_door_front", "car_shache",
				"car_zhongdongstate", "car_shefangstate", "car_shefangstate"};
		for (int i = 0; i < bits.length; i++) {
			assertEquals("bit " + bits[i], flags[i], flags(1 << bits[i]));
		}
		assertEquals("", flags(0));
		// Bits 2, 9 and 30 set no flag at all.
		assertEquals("", flags(1 << 2 | 1 << 9 | 1 << 30));
		assertEquals("car_acc,car_dingwei,car_oid", flags(1 << 10 | 0x03));
	}
}
