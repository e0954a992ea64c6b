/*
 * Parses an acknowledgement message whose body holds a 2-byte serial number followed by one result
 * byte. It also keeps class-wide state for matching and showing replies: the last sent serial
 * number, a question and its answer texts. The constructor decodes the body right after the base
 * class stores it.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageBeanAsk extends MessageBean implements Serializable {
	/**
	 * Non-static inner class, so it needs an outer instance. It reads from the buffer's current
	 * position in big-endian order, the ByteBuffer default.
	 */
	public class MessageBeanAskBody implements Serializable {
		private static final long serialVersionUID = 1L;

		private short send_no;
		private byte result;

		public MessageBeanAskBody(ByteBuffer bf) {
			super();
			this.send_no = bf.getShort();
			// The result is stored as the wire byte minus one. For example, wire 1 becomes 0 and
			// wire 0 becomes -1.
			this.result = (byte) (bf.get() - 1);
		}

		public boolean checkSendNo() {
			// Compares against the static SendNo from setSendNo, so it matches only the serial
			// number stored most recently.
			return send_no == SendNo;
		}

		public byte getResult() {
			return result;
		}

		public short getSend_no() {
			return send_no;
		}

		@Override
		public String toString() {
			return "MessageBodyUniversal [send_no=" + send_no + ", result="
					+ result + "]";
		}

	}

	private static String[] askText;
	// 索要信息执行情况返回
	private static short SendNo;

	public static String[] getAskText() {
		return askText;
	}

	public static String getQuestion() {
		return question;
	}

	public static short getSendNo() {
		return SendNo;
	}

	public static String getSendString() {
		return null;
	}

	/**
	 * Sets the question and its answer texts together, replacing both.
	 */
	public static void setAskText(String question, String[] askText) {
		MessageBeanAsk.askText = askText;
		MessageBeanAsk.question = question;
	}

	public static void setSendNo(short sendNo) {
		SendNo = sendNo;
	}

	private static String question;
	private static final long serialVersionUID = -6338029973559056627L;

	MessageBeanAskBody body;

	public MessageBeanAsk(short message_id, String phone_num,
			byte[] message_body, short message_body_att, int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att,
				messagePackageItem);
		// A body shorter than three bytes makes getShort or get throw BufferUnderflowException.
		ByteBuffer bf = ByteBuffer.wrap(message_body);
		body = new MessageBeanAskBody(bf);
	}

	public MessageBeanAskBody getBody() {
		return body;
	}

	@Override
	public String toString() {
		return super.toString() + body.toString();
	}

}
