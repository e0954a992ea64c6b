/*
 * Decodes a vehicle type reply body: the constructor wraps the body in a ByteBuffer, and
 * MessageBeanCarTypeBody reads a fixed 7-byte layout of two skipped shorts, the type short and a
 * result byte.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageBeanCarType extends MessageBean implements Serializable {

	private static final long serialVersionUID = -9195412507586323424L;

	private MessageBeanCarTypeBody body;

	public MessageBeanCarTypeBody getBody() {
		return body;
	}

	public MessageBeanCarType(short message_id, String phone_num,
			byte[] message_body, short message_body_att, int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att,
				messagePackageItem);
		ByteBuffer bf = ByteBuffer.wrap(message_body);
		body = new MessageBeanCarTypeBody(bf);
	}

	public class MessageBeanCarTypeBody implements Serializable {

		private static final long serialVersionUID = -7034038415222373996L;

		short carType;
		private byte result;

		public  MessageBeanCarTypeBody(ByteBuffer bf) {
			// two leading WORD fields are skipped
			bf.getShort();
			bf.getShort();
			// Reads a signed big-endian short, so values of 0x8000 and above come out negative.
			carType = bf.getShort();
			result = bf.get();

		}

		/**
		 * @return the carType
		 */
		public short getCarType() {
			return carType;
		}

		/**
		 * Maps the result code to text: 0 is success, 1 failure and 2 message error; any other
		 * value, including the negatives from bytes 0x80 to 0xFF, is unsupported.
		 */
		public String getReulst() {
			String s;
			switch (result) {
			case 0:
				s = "成功";
				break;
			case 1:
				s = "失败";
				break;
			case 2:
				s = "消息有误";
				break;

			default:
				s = "不支持";
				break;
			}
			return s;
		}
	}

}
