package cn.zendenor.car.socket.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;

public class MessageBeanCarLocationTest {

	/** A 0x0200 body: alarm word, state word, position, speed, direction, BCD time, then item 0x25. */
	private static MessageBeanCarLocation location(int alarm, int signals) {
		byte[] time = {0x24, 0x05, 0x20, 0x08, 0x00, 0x00};
		byte[] body = ByteBuffer.allocate(34).putInt(alarm).putInt(2).putInt(22543100).putInt(114057900)
				.putShort((short) 12).putShort((short) 600).putShort((short) 90).put(time)
				.put((byte) 0x25).put((byte) 4).putInt(signals).array();
		return new MessageBeanCarLocation((short) 0x0200, "13800000001", body, (short) body.length, 0);
	}

	@Test
	public void alarmTextNamesEveryAlarmBitInItsOrder() {
		MessageBeanCarLocation none = location(0, 0);
		assertFalse(none.checkAlarm());
		assertEquals("", none.getAlarmString());

		// bits 0, 1, 8, 16, 17, 27 and 31: emergency, overspeed, power, vibration, brake, ignition, door
		MessageBeanCarLocation all = location(0x88030103, 0);
		assertTrue(all.checkAlarm());
		assertEquals("超速报警,电源报警,非法开门报警,非法点火报警,紧急报警,刹车报警,震动报警", all.getAlarmString());
		assertEquals("非法点火报警", location(1 << 27, 0).getAlarmString());
	}

	@Test
	public void brakeSignalIsAnAlarmOfItsOwn() {
		MessageBeanCarLocation brake = location(0, 0x10);
		assertTrue(brake.checkAlarm());
		assertEquals("刹车报警", brake.getAlarmString());
		assertEquals("超速报警,刹车报警", location(2, 0x10).getAlarmString());
		assertFalse(location(0, 0x03).checkAlarm());

		// an oil item 0xEB whose fraction byte is 200 comes first; the signal item after it is read too
		byte[] base = ByteBuffer.wrap(new byte[28]).putInt(4, 2).putInt(8, 22543100).putInt(12, 114057900)
				.put(22, (byte) 0x24).put(23, (byte) 0x05).put(24, (byte) 0x20).put(25, (byte) 0x08).array();
		byte[] body = ByteBuffer.allocate(43).put(base).put((byte) 0xEB).put((byte) 7).putInt(0).putShort((short) 12)
				.put((byte) 200).put((byte) 0x25).put((byte) 4).putInt(0x10).array();
		MessageBeanCarLocation oilFirst = new MessageBeanCarLocation((short) 0x0200, "13800000001", body, (short) 43, 0);
		assertEquals("刹车报警", oilFirst.getAlarmString());
	}
}
