package cn.zendenor.car.socket.bean;

import java.io.Serializable;

public class MessageBeanCarIsOnLine extends MessageBean implements Serializable {
	private static final long serialVersionUID = -4359611596673502062L;
	boolean isOnline;

	public MessageBeanCarIsOnLine(short message_id, String phone_num,
			byte[] message_body, short message_body_att, int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att,
				messagePackageItem);
		// Only the first body byte is read. 1 means online and any other value means offline. An
		// empty body throws ArrayIndexOutOfBoundsException. setOnLine writes this flag.
		byte online = message_body[0];
		this.isOnline = online == 1;
		
	}

	public boolean isOnLine() {
		return this.isOnline;
	}

	public void setOnLine(boolean isOnline) {
		this.isOnline = isOnline;
	}
	@Override
	public String toString() {
		return super.toString()+"{\"isOnline\":\""+isOnline+"\"}";
	}
}
