package cn.zendenor.car.socket.tcp.protocol;

import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.TcpConstants;
import cn.zendenor.car.socket.utils.BCD6;
import cn.zendenor.car.socket.utils.ByteUtils;
import cn.zendenor.car.socket.utils.StringUtils;

import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Writes a MessageBean as the frame FhtTcpCumulativeProtocolDecoder reads: flag 0x7e, id, body
 * attribute, BCD phone, serial number, package item for a long message, body, XOR check of
 * everything after the first flag, all escaped, and a closing 0x7e.
 */
public class FhtTcpProtocloEncoder extends ProtocolEncoderAdapter {

	private static void printLog(Object message) {
		System.out.println("Encoder-->" + message);
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out)
			throws Exception {
		MessageBean mb = (MessageBean) message;
		IoBuffer buffer = IoBuffer.allocate(64).setAutoExpand(true);
		buffer.putShort(mb.getMessage_id());
		buffer.putShort(mb.getMessageBodyAtt().getMessageBodyAtt());
		buffer.put(BCD6.getByteByString12(mb.getPhonenum()));
		buffer.putShort(mb.getMessageBeanNo());
		if (mb.getMessageBodyAtt().isLongMessage()) {
			buffer.putInt(mb.getMessagePackageItem().getPackageItem());
		}
		if (mb.getMessage_body() != null) {
			buffer.put(mb.getMessage_body());
		}
		buffer.flip();
		byte[] content = new byte[buffer.remaining()];
		buffer.get(content);

		ArrayList<Byte> frame = new ArrayList<Byte>();
		frame.add(TcpConstants.LOGO);
		ByteUtils.addListByArray(frame, content);
		frame.add(ByteUtils.getArrayXor(content));
		// escapeList leaves index 0, the opening flag, as it is.
		ByteUtils.escapeList(frame);
		frame.add(TcpConstants.LOGO);

		byte[] b = ByteUtils.getArrayByList(frame);
		printLog(StringUtils.getHexString3(b));
		out.write(IoBuffer.wrap(b));
	}
}
