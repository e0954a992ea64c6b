/*
 * Decodes a camera multimedia upload message and collects its split packets into one buffer array.
 * The constructor reads a fixed header, a 28-byte location block and the first packet's data.
 * Later packets are passed in through addMultimediaContent, each by its index. The nested
 * SimpleBean marks which indexes have arrived, so callers can check progress and completion
 * without looking at the buffers.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 所有摄像头照片相关
 */
public class MessageBeanMultimediaCarmra extends MessageBean implements Serializable {

    /**
     * Receipt tracker for one multimedia id: one int per packet, where 1 means received and 0
     * means still missing.
     */
    public static class SimpleBean implements Serializable {

        private static final long serialVersionUID = -7778133723785569476L;
        /**
         * 接收到的多媒体包序号，可以作为progress 看接收状况
         * 收到的即为赋值为1
         */
        private int[] receiverMultimedia;
        private int multimediaID;
        /**
         * 包的数量
         */
        private short packageCount;

        public SimpleBean(int multimediaID, short packageCount) {
            this.multimediaID = multimediaID;
            this.packageCount = packageCount;
            this.receiverMultimedia = new int[packageCount];
        }

        /**
         * Only the first packageCount slots are checked, and the scan stops at the first one that
         * is not 1. With packageCount 3 and slots {1,1,0}, it returns false.
         */
        public boolean checkOver() {
            boolean flag = true;
            for (int i = 0; i < packageCount; i++) {
                if (this.receiverMultimedia[i] != 1) {
                    flag = false;
                    break;
                }
            }
            return flag;
        }

        public int getMultimediaID() {
            return multimediaID;
        }

        public short getPackageCount() {
            return packageCount;
        }

        /**
         * Integer percentage, rounded down: 1 of 3 received gives 33.
         */
        public int getProgerss() {
            return getReceiverNum() * 100 / getPackageCount();
        }

        /**
         * Same numbers as text: 3 of 4 received gives "3/4 75%".
         */
        public String getProgress() {
            String s = getReceiverNum() + "/" + getPackageCount() + " ";
            String s1 = getReceiverNum() * 100 / getPackageCount() + "%";
            s += s1;
            return s;

        }

        /**
         * Returns the live array, not a copy, so a caller that writes to it changes the progress
         * and completion results.
         */
        public int[] getReceiverMultimedia() {
            return receiverMultimedia;
        }


        public int getReceiverNum() {
            int result = 0;
            for (int i = 0; i < receiverMultimedia.length; i++) {
                if (receiverMultimedia[i] == 1) {
                    result++;
                }
            }
            return result;
        }

        /**
         * An out-of-range index is ignored. Marking the same index twice leaves it at 1, so
         * duplicates are not counted twice.
         */
        public void setReciver(int index) {
            if (index < 0 || index >= receiverMultimedia.length) {
                return;
            }
            receiverMultimedia[index] = 1;
        }

        @Override
        public String toString() {
            return "MessageBodyMultimediaSimpleBean [receiverMultimedia=" + Arrays.toString(receiverMultimedia)
                    + ", multimediaID=" + multimediaID + ", packageCount=" + packageCount + "]";
        }

    }

    private static final long serialVersionUID = 1229124817783225229L;


    private int multimediaID;
    /**
     * 图像 视频 音频种类
     */
    private byte multimediaType;
    /**
     * 多媒体格式编码 12 jpg 311 mp3 307 mp4
     */
    private byte multimediaCode;
    /**
     * 0-平台下发指令
     * 1：设备自动上传
     * 2：设备定时上传
     * 3：设备碰撞报警
     * 4：设备拍门
     */
    private byte multimediaEventCode;
    /**
     * 从摄像头序号 1- 0xFF
     */
    private byte deviceCameraID;


    /**
     * Parsed location block, or null if MessageBeanCarLocation threw while parsing the 28 bytes.
     */
    MessageBeanCarLocation mbl;

    /**
     * 各分包内容，下标从0开始
     */
    private IoBuffer[] multimediaContent;

    private SimpleBean simpleBean;


    public MessageBeanMultimediaCarmra(short message_id, String phone_num, byte[] message_body,
                                       short message_body_att, int item) {
        super(message_id, phone_num, message_body, message_body_att, item);

        // ByteBuffer is big-endian by default. The body needs at least 36 bytes (4+1+1+1+1+28) or
        // a BufferUnderflowException ends construction.
        ByteBuffer io = ByteBuffer.wrap(message_body);

        multimediaID = io.getInt();

        multimediaType = io.get();

        multimediaCode = io.get();

        multimediaEventCode = io.get();

        deviceCameraID = io.get();

        // The location block is parsed as if it were a location report message, using
        // ID_LOCATION_REPORT as its id.
        byte[] mblB = new byte[28];
        io.get(mblB);

        try {
            mbl = new MessageBeanCarLocation(TcpConstants.ID_LOCATION_REPORT, phone_num, mblB, message_body_att, item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The count is clamped to at least 1, so there is always a slot 0 for this packet's data
        // and the progress division never divides by zero.
        short packageCount = super.getMessagePackageItem().getPackgeCount();
        if (packageCount < 1) {
            packageCount = 1;
        }
        multimediaContent = new IoBuffer[packageCount];
        // Everything after the 36-byte header becomes packet 0's content.
        byte[] remain = new byte[io.remaining()];
        io.get(remain);
        multimediaContent[0] = IoBuffer.wrap(remain);
        simpleBean = new SimpleBean(multimediaID, packageCount);
        simpleBean.setReciver(0);// 更新包的状态为包含着第1个

    }


    /**
     * 添加分包，此时会更新SimpleBean
     *
     * @param index
     * @param ib
     */
    public void addMultimediaContent(int index, IoBuffer ib) {
        // Out-of-range indexes are dropped silently. For a slot that is already filled, the first
        // buffer wins and the new one is ignored.
        if (index < 0 || index >= multimediaContent.length) {
            return;
        }
        if (multimediaContent[index] == null) {
            multimediaContent[index] = ib;
            simpleBean.setReciver(index);
        }
    }

    public byte getDeviceCameraID() {
        return deviceCameraID;
    }

    public MessageBeanCarLocation getMbl() {
        return mbl;
    }


    public byte getMultimediaCode() {
        return multimediaCode;
    }


    /**
     * Returns the live array, so slots still missing are null.
     */
    public IoBuffer[] getMultimediaContent() {
        return multimediaContent;
    }

    public int getMultimediaID() {
        return multimediaID;
    }

    public byte getMultimediaType() {
        return multimediaType;
    }

    public SimpleBean getSimpleBean() {
        return simpleBean;
    }

    /**
     * Lists each slot's limit, with 0 for a missing slot. Two slots of 512 bytes and null print as
     * "multimediaContent size:2 [512,0]".
     */
    public String multimediaContentToString() {
        StringBuilder sb = new StringBuilder();
        sb.append("multimediaContent size:" + multimediaContent.length + " [");
        for (int i = 0; i < multimediaContent.length; i++) {
            if (multimediaContent[i] != null) {
                sb.append(multimediaContent[i].limit() + ",");
            } else {
                sb.append(0);
            }
        }
        sb.append("]");
        return sb.toString();
    }


    @Override
    public String toString() {
        // The id is printed in hex, and SimpleBean is not included.
        return "MessageBodyCameraImageBean [multimediaID=" + Integer.toHexString(multimediaID) + ", multimediaType="
                + multimediaType + ", multimediaCode=" + multimediaCode + ", multimediaEventCode="
                + multimediaEventCode + ", deviceCameraID=" + deviceCameraID
                + ", mbl=" + mbl + "," + multimediaContentToString() + "]" + "MessageBean []" + super.toString();
    }


}
