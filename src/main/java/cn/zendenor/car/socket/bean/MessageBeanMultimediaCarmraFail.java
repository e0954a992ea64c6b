package cn.zendenor.car.socket.bean;

import java.io.Serializable;

/**
 * 0x0F03: the terminal's word on the packages of a photo (ID_MEDIAFAIL). The body stays in the
 * base class.
 */
public class MessageBeanMultimediaCarmraFail extends MessageBean implements Serializable {

	private static final long serialVersionUID = 4418163523386279406L;

	public MessageBeanMultimediaCarmraFail(short message_id, String phone_num,
			byte[] message_body, short message_body_att, int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att,
				messagePackageItem);
	}
}
