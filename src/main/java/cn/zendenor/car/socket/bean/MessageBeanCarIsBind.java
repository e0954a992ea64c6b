/*
 * Decodes a binding-status reply from the first body byte.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;

/**
 * 输入SOCKET，返回是否绑定的BEAN
 */
public class MessageBeanCarIsBind extends MessageBean implements Serializable {
	private static final long serialVersionUID = -4359611596673502062L;
	boolean isBind;

	public MessageBeanCarIsBind(short message_id, String phone_num,
			byte[] message_body, short message_body_att, int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att,
				messagePackageItem);
		// Only byte 0 is read: 1 means bound and any other value means unbound. An empty body
		// throws ArrayIndexOutOfBoundsException.
		byte bind = message_body[0];
		this.isBind = bind == 1;
		
	}

	public boolean isBind() {
		return this.isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}
	@Override
	public String toString() {
		return super.toString()+"{\"isBind\":\""+isBind+"\"}";
	}
}
