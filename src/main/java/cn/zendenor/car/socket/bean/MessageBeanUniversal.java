/*
 * Decodes a platform general response, whose 5-byte body holds a replied serial number, a replied
 * message id and a result byte. A static field shared by every instance stores a serial number
 * that other code sets and reads through the static accessors. It starts at -1.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 平台通用响应
 */
public class MessageBeanUniversal extends MessageBean implements Serializable {


    private static final long serialVersionUID = -6338029973559056627L;
    /**
     * 平台给服务器端发送消息的唯一id
     */
    private static short SendCameraNo = -1;


    public static short getSendCameraNo() {
        return SendCameraNo;
    }


    public static void setSendCameraNo(short messageBeanNo) {
        SendCameraNo = messageBeanNo;
    }

    MessageBeanUniversalBody body;


    public MessageBeanUniversal(short message_id, String phone_num, byte[] message_body, short message_body_att,
                                int messagePackageItem) {
        super(message_id, phone_num, message_body, message_body_att, messagePackageItem);

        ByteBuffer bf = ByteBuffer.wrap(message_body);
        body = new MessageBeanUniversalBody(bf);

    }

    public MessageBeanUniversalBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return super.toString() + body.toString();
    }

    /**
     * Non-static inner class, so each body holds a reference to its enclosing
     * MessageBeanUniversal.
     */
    public class MessageBeanUniversalBody implements Serializable {

        private static final long serialVersionUID = 1L;
        private short send_no;

        private short send_id;

        private byte result;

        /**
         * Reads three big-endian fields in order from the buffer's current position. At least 5
         * bytes must remain, or BufferUnderflowException is thrown.
         */
        public MessageBeanUniversalBody(ByteBuffer bf) {
            send_no = bf.getShort();
            send_id = bf.getShort();
            result = bf.get();
        }

        public byte getResult() {
            return result;
        }

        public short getsend_id() {
            return send_id;
        }

        public short getSend_no() {
            return send_no;
        }

        @Override
        public String toString() {
            // Integer.toHexString sign-extends negative shorts, so a send_id of -28927 prints as
            // ffff8f01.
            return "MessageBodyUniversal [reply_no=" + Integer.toHexString(send_no) + ", replay_id="
                    + Integer.toHexString(send_id) + ", result=" + result + "]";
        }

    }

}
