/*
 * Decodes a terminal parameter reply body. It reads a 2-byte serial number and a 1-byte count,
 * then loops over id/length/value items until the buffer is empty. Only the upload interval item
 * (id 0x29) is kept, as a TerminalParamItemUploadInterVal, and every other item is skipped by its
 * length byte.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 国标终端参数应答
 */
public class MessageBeanTerminalParamGB extends MessageBean implements Serializable {

    /**
     * 参数项
     */
    public static class TerminalParamItemIds implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 终端心跳发送间隔
         */
        public static final int terminalUploadInterVal = 0x29;;

    }

    /**
     * One decoded upload interval item. The interval is in seconds and can be changed through the
     * setter after parsing.
     */
    public static class TerminalParamItemUploadInterVal implements Serializable {
        private static final long serialVersionUID = 8804647668515477451L;
        int id;
        byte paramLenght;
        int UploadInterVal;// 秒

        public TerminalParamItemUploadInterVal(int id, byte paramLenght, int UploadInterVal) {
            super();
            this.id = id;
            this.paramLenght = paramLenght;
            this.UploadInterVal = UploadInterVal;
        }

        public int getId() {
            return id;
        }

        public byte getParamLenght() {
            return paramLenght;
        }

        public int getUploadInterVal() {
            return UploadInterVal;
        }

        public void setUploadInterVal(int uploadInterVal) {
            UploadInterVal = uploadInterVal;
        }

        @Override
        public String toString() {
            return "TerminalParamItemFirmware [id=" + id + ", paramLenght=" + paramLenght + ", UploadInterVal="
                    + UploadInterVal + "]";
        }

    }

    private static final long serialVersionUID = -4665623490322625948L;

    short sendNo;

    byte paramLength;

    private TerminalParamItemUploadInterVal itemUploadInterVal;

    public MessageBeanTerminalParamGB(short message_id, String phone_num, byte[] message_body, short message_body_att,
                                      int messagePackageItem) {
        super(message_id, phone_num, message_body, message_body_att, messagePackageItem);
        ByteBuffer bodyBuffer = ByteBuffer.wrap(message_body);
        sendNo = bodyBuffer.getShort();
        // paramLength is stored but does not control the loop, which stops only when no bytes
        // remain.
        paramLength = bodyBuffer.get();
        // A body of 00 05 | 01 | 00 00 00 29 | 04 | 00 00 00 3C gives sendNo 5 and an interval of
        // 60 seconds. A truncated item throws BufferUnderflowException.
        while (bodyBuffer.remaining() > 0) {
            int itemId = bodyBuffer.getInt();
            if (itemId == TerminalParamItemIds.terminalUploadInterVal) {
                // For this id the value is always read as a 4-byte int, whatever the length byte
                // says. If the id appears more than once, the last one wins.
                byte length = bodyBuffer.get();
                int value = bodyBuffer.getInt();
                itemUploadInterVal = new TerminalParamItemUploadInterVal(itemId, length, value);
            } else {// 暂时不解析
                byte length = bodyBuffer.get();
                // The length is masked to 0..255, so a length byte of 0xC8 skips 200 bytes instead
                // of being negative.
                byte[] b = new byte[length & 0xFF];
                bodyBuffer.get(b);
            }

        }

    }

    public TerminalParamItemUploadInterVal getItemUploadInterVal() {
        return itemUploadInterVal;
    }

    @Override
    public String toString() {
        // The interval is appended only when the body contained item 0x29.
        String toString = super.toString();
        if (itemUploadInterVal != null) {
            toString += itemUploadInterVal.toString();
        }
        return toString;
    };

}
