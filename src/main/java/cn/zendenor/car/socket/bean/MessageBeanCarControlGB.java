/*
 * Parses a control response whose body is a 2-byte serial number followed by location data. The
 * remaining bytes are parsed as a MessageBeanCarLocation, which reuses this message's header
 * values. The serial number and location are then stored together in the inner response object.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageBeanCarControlGB extends MessageBean implements Serializable {
	public static String getSendType() {
		return sendType;
	}

	public static void setSendType(String sendType) {
		MessageBeanCarControlGB.sendType = sendType;
	}

	class MessageBodyGBControlResponse {

		short sendNo;
		MessageBeanCarLocation location;

		public MessageBodyGBControlResponse(short sendNo,
				MessageBeanCarLocation location) {
			this.sendNo = sendNo;
			this.location = location;
		}

		/**
		 * @return the location
		 */
		public MessageBeanCarLocation getLocation() {
			return this.location;
		}

		/**
		 * @return the sendNo
		 */
		public short getSendNo() {
			return this.sendNo;
		}
	}

	private static String sendType;

	private static final long serialVersionUID = 5432538178138800532L;

	MessageBodyGBControlResponse messageBodyControlResponse;

	public MessageBeanCarControlGB(short message_id, String phone_num,
			byte[] b, short message_body_att, int messagePackageItem) {
		super(message_id, phone_num, b, message_body_att, messagePackageItem);
		ByteBuffer buffer = ByteBuffer.wrap(b);
		// The serial number is read big-endian. A body under two bytes throws
		// BufferUnderflowException.
		short sendNo = buffer.getShort();
		// Copies every byte after the serial number. For example, a 30-byte body gives a 28-byte
		// location body.
		byte[] dst = new byte[buffer.remaining()];
		buffer.get(dst);
		// The location bean gets the original attribute and package values. Its stored body length
		// therefore still counts the two serial bytes.
		MessageBeanCarLocation location = new MessageBeanCarLocation(
				message_id, phone_num, dst, message_body_att,
				messagePackageItem);
		this.messageBodyControlResponse = new MessageBodyGBControlResponse(
				sendNo, location);

	}

	/**
	 * @return the messageBodyControlResponse
	 */
	public MessageBodyGBControlResponse getMessageBodyControlResponse() {
		return this.messageBodyControlResponse;
	}

}
