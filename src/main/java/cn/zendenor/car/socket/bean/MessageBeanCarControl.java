/*
 * Wraps a car-control response whose body is also kept as a hex string, built once from the raw
 * bytes stored by the base class.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.socket.utils.StringUtils;

import java.io.Serializable;

public class MessageBeanCarControl extends MessageBean implements Serializable {
	public class MessageBodyControlResponse {
		String hexBody;

		public MessageBodyControlResponse(byte[] b) {
			// The hex text is fixed at construction, so a later setMessage_body call does not
			// change what getHexBody returns.
			hexBody = StringUtils.getHexString(b);
		}

		/**
		 * @return the hexBody
		 */
		public String getHexBody() {
			return hexBody;
		}
	}

	private static final long serialVersionUID = 5432538178138800532L;

	MessageBodyControlResponse messageBodyControlResponse;

	public MessageBeanCarControl(short message_id, String phone_num,
			byte[] b, short message_body_att, int messagePackageItem) {
		super(message_id, phone_num, b, message_body_att, messagePackageItem);
		this.messageBodyControlResponse = new MessageBodyControlResponse(b);

	}

	public MessageBodyControlResponse getBody() {
		return this.messageBodyControlResponse;
	}

}
