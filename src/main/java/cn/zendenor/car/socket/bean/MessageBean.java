/*
 * Holds one socket protocol message: a message ID, a terminal phone number, a body attribute word,
 * a package ID/count pair and the raw body bytes. Subclasses pass the same five values up to this
 * constructor and then parse the body further themselves. toHexString writes ID, attribute, BCD
 * phone number and body into one hex string, while toString gives a JSON-like dump of every field.
 * The nested MessageBodyAtt and MessagePackageItem split the packed attribute and package values
 * into fields and can pack them back.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.socket.utils.BCD6;
import cn.zendenor.car.socket.utils.ShortUtils;
import cn.zendenor.car.socket.utils.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;

public class MessageBean implements Serializable {
	private static short no = 0;
	private static final long serialVersionUID = 1L;

	public static short getNo() {
		return no;
	}

	/**
	 * Frame marker byte with a default of 0x7e. toHexString does not include it.
	 */
	private byte logo = 0x7e;
	private short message_id;
	private String phone_num;
	private MessageBodyAtt message_body_att;
	private MessagePackageItem messagePackageItem;
	/**
	 * Per-message serial number, set separately from the constructor. It starts at 0 and is left
	 * out of toHexString.
	 */
	private short messageBeanNo = 0;
	private byte[] message_body;

	public MessageBean(short message_id, String phone_num,
			byte[] message_body, short message_body_att, int messagePackageItem) {
		super();
		this.message_id = message_id;
		// A null phone number becomes eleven zeros, so toHexString can still BCD-encode it.
		if (phone_num == null) {
			this.phone_num = "00000000000";
		} else {
			this.phone_num = phone_num;
		}
		this.message_body = message_body;
		// The raw attribute and package ints are decoded at once. Only the flag, length, ID and
		// count survive, so any attribute bits outside 0x2000 and 0x3ff are dropped.
		this.message_body_att = new MessageBodyAtt(message_body_att);
		this.messagePackageItem = new MessagePackageItem(messagePackageItem);
	}

	public byte getLogo() {
		return logo;
	}

	public byte[] getMessage_body() {
		return message_body;
	}

	public short getMessage_id() {
		return message_id;
	}

	public short getMessageBeanNo() {
		return messageBeanNo;
	}

	public MessageBodyAtt getMessageBodyAtt() {
		return message_body_att;
	}

	public MessagePackageItem getMessagePackageItem() {
		return messagePackageItem;
	}

	public String getPhonenum() {
		return phone_num;
	}

	public String getPhoneNum() {
		return this.phone_num;
	}

	public void setLogo(byte logo) {
		this.logo = logo;
	}

	public boolean isValid() {
		return true;
	}

	public void setMessage_body(byte[] message_body) {
		this.message_body = message_body;
	}

	public void setMessage_id(short message_id) {
		this.message_id = message_id;
	}

	public void setMessageBeanNo(short messageBeanNo) {
		this.messageBeanNo = messageBeanNo;
	}

	public void setMessagebodyAtt(MessageBodyAtt messagebody_artt) {
		this.message_body_att = messagebody_artt;
	}

	public void setMessagebodyAtt(short messagebody_artt) {
		this.message_body_att = new MessageBodyAtt(messagebody_artt);
	}

	public void setMessagePackageItem(MessagePackageItem messagePackageItem) {
		this.messagePackageItem = messagePackageItem;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public void setPhonenum(String phonenum) {
		this.phone_num = phonenum;
	}

	public String toHexString() {
		// The buffer starts at 1024 bytes and auto-expands, so longer bodies still fit.
		IoBuffer buffer = IoBuffer.allocate(1024);

		buffer.setAutoShrink(true).setAutoExpand(true);
		buffer.putShort(message_id);
		buffer.putShort(message_body_att.getMessageBodyAtt());
		byte[] phoneByte = BCD6.getByteByString12(phone_num);
		buffer.put(phoneByte);
		// A null body is skipped, leaving only ID, attribute and phone bytes. For example, that
		// gives 2 + 2 + the BCD phone length.
		if (message_body != null) {
			buffer.put(message_body);
		}

		buffer.shrink();
		// position counts the bytes written. flip then rewinds the buffer, so get copies exactly
		// those bytes into b.
		int position = buffer.position();
		byte[] b = new byte[position];
		buffer.flip();
		buffer.get(b);
		return StringUtils.getHexString3(b);
	}

	@Override
	public String toString() {
		// The nested attribute and package objects appear through their own toString inside quoted
		// values.
		return "{\"logo\":\"" + StringUtils.getHexString(logo)
				+ "\", \"message_id\":\"" + ShortUtils.getHexString(message_id)
				+ "\", \"phone_num\":\"" + phone_num
				+ "\", \"message_body_att\":\"" + message_body_att
				+ "\", \"messagePackageItem\":\"" + messagePackageItem
				+ "\", \"messageBeanNo\":\"" + messageBeanNo
				+ "\", \"message_body\":\"" + Arrays.toString(message_body)
				+ "\"}";
	}

	/**
	 * Attribute word split into a long-message flag and a body length. The bean keeps it as fields
	 * instead of a raw short.
	 */
	public static class MessageBodyAtt implements Serializable {
		private static final long serialVersionUID = -3159961363163368051L;
		private boolean isLongMessage;
		private short messageBodyLength;

		public MessageBodyAtt(boolean isLongMessage, short messageBodyLength) {
			super();
			this.isLongMessage = isLongMessage;
			this.messageBodyLength = messageBodyLength;
		}

		public MessageBodyAtt(short message_body_att) {
			super();
			// Bit 0x2000 is the long-message flag and the low ten bits (0x3ff) are the length. For
			// example, 0x2005 gives long=true, length 5, and 0x0405 gives long=false, length 5,
			// because bit 0x400 lies outside both masks.
			this.isLongMessage = (message_body_att & 0x2000) == 0x2000;
			this.messageBodyLength = (short) (message_body_att & 0x3ff);
		}

		/**
		 * Rebuilds the word from the stored length plus bit 0x2000 when long. A length set through
		 * the setter is used as given, without masking.
		 */
		public short getMessageBodyAtt() {
			short t = messageBodyLength;
			if (isLongMessage) {
				t |= 0x2000;
			}
			return t;
		}

		/**
		 * Gives the same value as getMessageBodyAtt by OR-ing the flag onto the length.
		 */
		public short getMessage_body_att() {
			short message_body_att = 0;
			if (isLongMessage) {
				message_body_att = 0x2000;
			}
			return (short) (messageBodyLength | message_body_att);
		}

		public short getMessageBodyLength() {
			return messageBodyLength;
		}

		public boolean isLongMessage() {
			return isLongMessage;
		}

		public void setLongMessage(boolean isLongMessage) {
			this.isLongMessage = isLongMessage;
		}

		public void setMessageBodyLength(short messageBodyLength) {
			this.messageBodyLength = messageBodyLength;
		}

		@Override
		public String toString() {
			return "MessageBodyAtt [isLongMessage=" + isLongMessage
					+ ", messageBodyLength=" + messageBodyLength + "]";
		}

	}

	/**
	 * Splits one int into a low 16-bit package ID and a high 16-bit package count.
	 */
	public static class MessagePackageItem implements Serializable {
		private static final long serialVersionUID = -6867956301652147783L;
		private short packageID, packgeCount;

		public MessagePackageItem(int t) {
			super();
			this.packageID = (short) (t & 0x0000ffff);
			// For example, 0x00030001 gives ID 1 and count 3.
			this.packgeCount = (short) ((t >> 16) & 0x0000ffff);
		}

		public short getPackageID() {
			return packageID;
		}

		public int getPackageItem() {
			return packageID | (packgeCount << 16);
		}

		public short getPackgeCount() {
			return packgeCount;
		}

		public void setPackageID(short packageID) {
			this.packageID = packageID;
		}

		public void setPackgeCount(short packgeCount) {
			this.packgeCount = packgeCount;
		}

		@Override
		public String toString() {
			return "MessagePackageItem [packgeCount=" + packgeCount
					+ ", packageID=" + packageID + "]";
		}
	}
}
