/*
 * Runs MessageBean frames through FhtTcpProtocloEncoder and FhtTcpCumulativeProtocolDecoder on
 * Mina dummy sessions, with no network. encode captures the one buffer the encoder queues. decode
 * feeds reads in order to a single decoder and session, so bytes left over from one read join the
 * next. The tests cover escaping, two frames split at every byte, a reply with no body, and the
 * shift from GPS to map coordinates.
 */
package cn.zendenor.car.socket.tcp.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.AbstractProtocolDecoderOutput;
import org.apache.mina.filter.codec.AbstractProtocolEncoderOutput;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.fhtutil.LocalMapMETool;
import cn.zendenor.car.socket.utils.StringUtils;

/** The frames on the platform connection, through the codec pair SocketAdminMina puts in its chain. */
public class FhtTcpProtocolTest {

	private static byte[] encode(MessageBean bean) throws Exception {
		// flush can return null because the test takes the queued buffer straight from the message
		// queue.
		AbstractProtocolEncoderOutput out = new AbstractProtocolEncoderOutput() {
			@Override
			public WriteFuture flush() {
				return null;
			}
		};
		new FhtTcpProtocloEncoder().encode(new DummySession(), bean, out);
		IoBuffer b = (IoBuffer) out.getMessageQueue().poll();
		// Only position to limit is copied, since the buffer's backing array can be longer than
		// the frame.
		return Arrays.copyOfRange(b.array(), b.position(), b.limit());
	}

	/** Decodes the reads one after the other on one socket session, as the connection hands them on. */
	private static List<Object> decode(byte[]... reads) throws Exception {
		DummySession session = new DummySession();
		// The transport metadata is non-connectionless with fragmentation set to true; Mina's
		// CumulativeProtocolDecoder only keeps leftover bytes between reads when the transport
		// reports fragmentation, so split reads need this to be joined.
		session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true, InetSocketAddress.class,
				SocketSessionConfig.class, IoBuffer.class));
		FhtTcpCumulativeProtocolDecoder decoder = new FhtTcpCumulativeProtocolDecoder();
		AbstractProtocolDecoderOutput out = new AbstractProtocolDecoderOutput() {
			@Override
			public void flush(IoFilter.NextFilter nextFilter, IoSession session) {
			}
		};
		for (byte[] read : reads) {
			decoder.decode(session, IoBuffer.wrap(read), out);
		}
		return new ArrayList<Object>(out.getMessageQueue());
	}

	/** A 0x0200 location of 13800000001 whose height 0x7D02 and direction 0x007E need escaping. */
	private static MessageBean location(boolean split) {
		// The 28-byte body holds alarm, state, latitude and longitude, then height 0x7D02, speed
		// 600 and direction 0x7E, both of which need escaping, then a six-byte BCD time.
		byte[] body = ByteBuffer.allocate(28).putInt(0).putInt(2).putInt(22543100).putInt(113948000)
				.putShort((short) 0x7D02).putShort((short) 600).putShort((short) 0x7E)
				.put(new byte[] {0x24, 0x05, 0x20, 0x08, 0x30, 0x00}).array();
		// With split, 0x2000 is set beside the length 28 in the attribute word, and 0x00020001
		// becomes the package item, read back as package count 2 and package id 1.
		return new MessageBean((short) 0x0200, "13800000001", body, (short) ((split ? 0x2000 : 0) | 28), split ? 0x00020001 : 0);
	}

	@Test
	public void encoderWritesTheEscapedFrame() throws Exception {
		MessageBean bean = new MessageBean((short) 0x8FE6, "13800000001", new byte[] {0x7E}, (short) 1, 0);
		bean.setMessageBeanNo((short) 0x7D7E);
		// 0x7E becomes 7D 02 and 0x7D becomes 7D 01 inside the flags. The checksum 2D is the XOR
		// of the unescaped bytes 8F E6 00 01 01 38 00 00 00 01 7D 7E 7E.
		assertEquals("7E 8F E6 00 01 01 38 00 00 00 01 7D 01 7D 02 7D 02 2D 7E ", StringUtils.getHexString3(encode(bean)));
	}

	@Test
	public void decoderReadsJoinedFramesSplitAtAnyByte() throws Exception {
		byte[] one = encode(location(false)), two = encode(location(true));
		byte[] both = ByteBuffer.allocate(one.length + two.length).put(one).put(two).array();
		// at runs from 1 to length - 1, so both reads are always non-empty. Some splits fall
		// inside an escape pair, the checksum or the gap between the frames.
		for (int at = 1; at < both.length; at++) {
			List<Object> beans = decode(Arrays.copyOfRange(both, 0, at), Arrays.copyOfRange(both, at, both.length));
			assertEquals("split at " + at, 2, beans.size());
			for (Object o : beans) {
				MessageBeanCarLocation l = (MessageBeanCarLocation) o;
				// The body must match the unsplit one, so unescaping has to restore 0x7D02 and
				// 0x7E exactly.
				assertArrayEquals("split at " + at, location(false).getMessage_body(), l.getMessage_body());
				assertEquals("13800000001", l.getPhonenum());
				assertEquals("2024-05-20 08:30:00", l.getBase().getGpsTime());
				// 126 is the escaped 0x7E direction, read back.
				assertEquals(126, l.getBase().getDirect());
			}
			MessageBean.MessagePackageItem item = ((MessageBean) beans.get(1)).getMessagePackageItem();
			assertEquals(2, item.getPackgeCount());
			assertEquals(1, item.getPackageID());
		}
	}

	@Test
	public void aCarControlReplyWithNoBodyIsReadAndTheNextFrameToo() throws Exception {
		// A null body with length 0: the decoder must yield an empty array and still find the next
		// frame after it.
		byte[] control = encode(new MessageBean((short) 0x0F01, "13800000001", null, (short) 0, 0));
		byte[] next = encode(location(false));
		List<Object> beans = decode(control, next);
		assertEquals(2, beans.size());
		assertEquals(0x0F01, ((MessageBean) beans.get(0)).getMessage_id());
		assertEquals(0, ((MessageBean) beans.get(0)).getMessage_body().length);
		assertEquals("2024-05-20 08:30:00", ((MessageBeanCarLocation) beans.get(1)).getBase().getGpsTime());
	}

	@Test
	public void coordinatesTurnFromGpsToTheMapsOffsetInChinaOnly() {
		// A point inside China shifts by about 0.0021 degrees of latitude and 0.0043 of longitude.
		// A point outside China gives null rather than an unshifted pair.
		double[] map = LocalMapMETool.transform(31.1774276, 121.5272106);
		assertEquals(31.17530398364597, map[0], 1e-7);
		assertEquals(121.531541859215, map[1], 1e-7);
		assertNull(LocalMapMETool.transform(48.8566, 2.3522));
	}
}
