/*
 * Builds the outgoing command messages that the server sends to vehicle terminals, each as a
 * MessageBean. Every public builder writes a binary body into a ByteBuffer, treats the buffer
 * position as the body length, and wraps that length in a non-long MessageBodyAtt. It then calls
 * getMessageBean, which creates a fresh bean and stamps it with the next value of the static
 * serial counter shared by all builders. Fixed-size bodies use an exactly sized buffer and send
 * its whole backing array. Variable bodies use a 1024-byte scratch buffer and copy out only the
 * written prefix, with strings encoded as GBK through putBuffer.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.socket.fhtutil.ConnectBean;
import cn.zendenor.car.socket.utils.ByteUtils;
import cn.zendenor.car.socket.utils.IntUtils;
import cn.zendenor.car.socket.utils.StringUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Date;

/**
 * <h2>创建需要向终端发送的信息抽象类</h2>
 * <p/>
 */
public class MessageBeanFactory {
    /**
     * 客户消息头起始标致
     */
    private static byte logoStart = 0x7e;
    /**
     * 流水号随着客户端消息递增而递增
     */
    private static int messageSerialNo = 0;

    /**
     * 圆形区域
     *
     * @param latitude
     * @param longitude
     * @param radius
     */
    public static MessageBean getFenceCircle(String terminalID, double latitude, double longitude, int radius) {
        // The 1024-byte buffer is scratch space: only bytes up to the final position are copied
        // out, so the unused tail never reaches the body. A body longer than 1024 bytes makes put
        // throw BufferOverflowException.
        ByteBuffer bf = ByteBuffer.allocate(1024);
        // fenceCommon writes an 8-byte prefix first, so the coordinates start at offset 8.
        fenceCommon(bf);
        /**
         * 中心点纬度， 中心点经度，半径，圆半径单位为米；
         */
        bf.putInt((int) (latitude * 1e6));
        // Coordinates are sent as millionths of a degree, truncated toward zero by the int cast;
        // for example 31.2 becomes 31200000. The radius is written as a raw int.
        bf.putInt((int) (longitude * 1e6));
        bf.putInt(radius);
        // The body length here is 8 prefix bytes plus 12 bytes for the centre and radius, 20 in
        // all.
        int bodyLength = bf.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) bodyLength);
        return getMessageBean(TcpConstants.ID_Fence_Circle, terminalID, ByteUtils.copyOfRange(bf.array(), 0, bodyLength), attr, 0);
    }

    /**
     * The body is 6 bytes: a 2-byte interval, then a 4-byte duration. The value sent is duration
     * times 60, so an argument of 5 goes out as 300.
     */
    public static MessageBean getLocationTempTrace(String terminalID, short time, int duration) {
        ByteBuffer bf = ByteBuffer.allocate(1024);
        /**
        * 单位为秒（s），>0；
         发送间隔时间
        * */
        bf.putShort(time);
        /**
         * 单位为秒（s） 持续时间
         */
        bf.putInt(duration * 60);
        int bodyLength = bf.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) bodyLength);
        return getMessageBean(TcpConstants.ID_Location_Temp_Trace, terminalID, ByteUtils.copyOfRange(bf.array(), 0, bodyLength), attr, 0);
    }

    /**
     * Whole seconds since the Unix epoch, truncated to an int.
     */
    private static int getTime() {
        return (int) (new Date().getTime() / 1000);
    }


    /**
     * 矩形区域
     *
     * @param latitude
     * @param longitude
     * @param latitude1
     * @param longitude1
     */
    public static MessageBean getFenceRect(String terminalID, double latitude, double longitude, double latitude1, double longitude1) {
        ByteBuffer bf = ByteBuffer.allocate(1024);
        fenceCommon(bf);
        bf.putInt((int) (1e6 * latitude));
        bf.putInt((int) (1e6 * longitude));
        bf.putInt((int) (1e6 * latitude1));
        bf.putInt((int) (1e6 * longitude1));
        // Both corners are written latitude first, so the body is 8 prefix bytes plus 16
        // coordinate bytes, 24 in all.
        int bodyLength = bf.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) bodyLength);
        return getMessageBean(TcpConstants.ID_Fence_Rect, terminalID, ByteUtils.copyOfRange(bf.array(), 0, bodyLength), attr, 0);
    }

    /**
     * Writes the prefix shared by circle and rectangle fences: the attribute byte, the operation
     * byte, the current time from getTime and a fixed duration short of 60. That is 1+1+4+2 = 8
     * bytes.
     */
    private static void fenceCommon(ByteBuffer bf) {
        /**
         * 区域属性＝0000 0010b
         */
        bf.put((byte) 0x02);
        /**
         * 区域设置操作＝0x01
         */
        bf.put((byte) 0x01);
        /**
         * 设置时间
         */
        bf.putInt(getTime());
        /**
         * 持续时间
         */
        bf.putShort((short) (1 * 60));
    }

    /**
     * 提问
     *
     * @param emergency
     * @param inScreen
     * @param outScreen
     * @param tts
     * @param question
     * @param text
     */
    public static MessageBean getAskRequest(String terminalPhoneNum, boolean emergency, boolean inScreen, boolean outScreen, boolean tts, String question, String[] text) {
        printLog(question + " " + Arrays.toString(text));
        ByteBuffer bf = ByteBuffer.allocate(1024);
        bf.put(BodyUtils.getTextAskRequestType(emergency, inScreen, outScreen, tts));
        // The length prefix counts GBK bytes, not characters, so a two-character Chinese question
        // gives 4. The byte cast keeps only the low 8 bits, so a 300-byte question is announced as
        // 44.
        bf.put((byte) ByteUtils.getArrayByGBKString(question).length);
        putBuffer(question, bf);

        // The answer items follow the question with no count byte; each item carries its own
        // number and length, as built by getQuestionItem.
        bf.put(BodyUtils.getQuestionItems(text));
        int bodyLength = bf.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) bodyLength);
        return getMessageBean(TcpConstants.ID_ASK_REQUEST, terminalPhoneNum, ByteUtils.copyOfRange(bf.array(), 0, bodyLength), attr, 0);
    }

    public static MessageBean getCamera(String terminalPhoneNum, int cameraParm, byte compressRate, int size) {
        // The declared length of 12 matches the exactly filled 12-byte buffer from
        // BodyUtils.getCamera, so array() returns exactly the body.
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 12);
        return getMessageBean(TcpConstants.ID_CAMERA_REQUEST, terminalPhoneNum, BodyUtils.getCamera(cameraParm, compressRate, size).array(), attr, 0);
    }

    public static MessageBean getCameraComopensationPackageBean(String terminalPhoneNum, short packageId, short packageCount) {
        // The body is 4 bytes: the package count, then the package ID, as laid out by
        // getComopensationPackage.
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 4);
        return getMessageBean(TcpConstants.ID_MEDIA_COMPENSATION_PACKAGE, terminalPhoneNum, BodyUtils.getComopensationPackage(packageId, packageCount).array(), attr, 0);
    }

    public static MessageBean getCarAlarmBind(String terminalPhoneNum, String imei, int operateType) {
        // The body is always the full 62-byte buffer, whatever the IMEI length, and the client
        // type byte is always 0.
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 62);
        return getMessageBean(TcpConstants.ID_ALARM_BIND_Request, terminalPhoneNum, BodyUtils.getAlarmBindBody((byte) (0 & 0xff), imei, (byte) (operateType & 0xff)).array(), attr, 0);
    }

    public static MessageBean getCarControl(String terminalPhoneNum, byte control0, int postion) {
        // The 4-byte control body carries control0 in the slot chosen by postion and zeros in the
        // other slots.
        ByteBuffer bf = BodyUtils.getControlBody(control0, postion);
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 4);
        return getMessageBean(TcpConstants.ID_CONTROL_Request, terminalPhoneNum, bf.array(), attr, 0);
    }

    public static MessageBean getCarTypeSet(String terminalPhoneNum, short carType) {
        ByteBuffer bf = ByteBuffer.allocate(3);
        // The body is 3 bytes: a 0x55 marker and then carType big-endian. getCarType uses the same
        // message ID with 0xAA and two zero bytes instead.
        bf.put((byte) 0x55);
        bf.putShort(carType);
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 3);
        return getMessageBean(TcpConstants.ID_CarTypeRequest, terminalPhoneNum, bf.array(), attr, 0);
    }

    public static MessageBean getCarType(String terminalPhoneNum) {
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 3);
        return getMessageBean(TcpConstants.ID_CarTypeRequest, terminalPhoneNum, new byte[]{(byte) 0xAA, 0x00, 0}, attr, 0);
    }

    public static MessageBean getCarControlGB(String terminalPhoneNum, byte b) {
        // The single given byte is sent unchanged as the whole body.
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 1);
        byte[] body = {b};
        return getMessageBean(TcpConstants.ID_ControlGB_Request, terminalPhoneNum, body, attr, 0);
    }

    public static MessageBean getCarIsOnLine(String terminalPhoneNum) {
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 0);
        // A null body with length 0 is used for pure queries; getHeart, getLocation and the
        // parameter queries do the same.
        return getMessageBean(TcpConstants.ID_CARISONLINE, terminalPhoneNum, null, attr, 0);
    }

    public static MessageBean getDevicePhone(String terminalPhoneNum, byte type, int i, String phoneStr) {
        ByteBuffer bf = ByteBuffer.allocate(1024);
        // The type byte is followed directly by the GBK number with no length prefix. A null or
        // empty number gives a 1-byte body.
        bf.put(type);
        putBuffer(phoneStr, bf);
        int bodyLength = bf.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) bodyLength);
        return getMessageBean(TcpConstants.ID_Device_Phone, terminalPhoneNum, ByteUtils.copyOfRange(bf.array(), 0, bodyLength), attr, 0);
    }

    public static MessageBean getDevicePhone(String terminalPhoneNum, byte type, String phoneNum) {
        ByteBuffer bf = ByteBuffer.allocate(1024);
        bf.put(type);
        putBuffer(phoneNum, bf);
        int bodyLength = bf.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) bodyLength);
        return getMessageBean(TcpConstants.ID_Device_Phone, terminalPhoneNum, ByteUtils.copyOfRange(bf.array(), 0, bodyLength), attr, 0);
    }

    public static MessageBean getDeviceReset(String terminalPhoneNum) {
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 1);
        // This shares ID_Device_Control with getDeviceUpdate; only the first body byte differs,
        // 0x04 here and 0x01 there.
        byte[] body = {(byte) 0x04};
        return getMessageBean(TcpConstants.ID_Device_Control, terminalPhoneNum, body, attr, 0);
    }

    /**
     * 8105 远程升级
     *
     * @param terminalPhoneNum
     * @param netName
     * @param netUserName
     * @param netUserPassword
     * @param socketHost
     * @param tcpPort
     * @param udpPort
     * @param manufacturerID
     * @param versionFirmware
     * @param versionHardware
     * @param versionUrl
     * @param limitTime
     * @return
     */
    public static MessageBean getDeviceUpdate(String terminalPhoneNum,
                                              String netName, String netUserName, String netUserPassword,
                                              String socketHost, int tcpPort, int udpPort,
                                              String manufacturerID, String versionFirmware, String versionHardware,
                                              String versionUrl, String limitTime) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        /**
         * 升级类型
         */
        buffer.put((byte) 0x01);
        // Each string field is followed by ';' even when putBuffer writes nothing for a null or
        // empty value, so later fields keep their positions.
        byte split = ';';
        putBuffer(versionUrl, buffer).put(split);//升级地址
        putBuffer(netName, buffer).put(split);//拨号名称
        putBuffer(netUserName, buffer).put(split);//拨号用户名
        putBuffer(netUserPassword, buffer).put(split);//拨号密码
        putBuffer(socketHost, buffer).put(split);//服务器地址
        // Ports go out as 2-byte binary values, not text; for example 8080 becomes 0x1F 0x90.
        putBufferShort(tcpPort, buffer).put(split);//服务器TCP端口
        putBufferShort(udpPort, buffer).put(split);//服务器UDP端口
        putBuffer(manufacturerID, buffer).put(split);//制造商识别号
        putBuffer(versionFirmware, buffer).put(split);//固件版本号
        putBuffer(versionHardware, buffer).put(split);//硬件版本号
        // The last field has no trailing separator. If limitTime cannot be parsed as a short, the
        // body simply ends after the hardware version separator.
        putBufferShort(limitTime, buffer);//连接时限
        int position = buffer.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) position);
        return getMessageBean(TcpConstants.ID_Device_Control, terminalPhoneNum, ByteUtils.copyOfRange(buffer.array(), 0, position), attr, 0);
    }

    /**
     *8F0A 查询终端固件版本
     *
     * @param terminalID
     * @return
     */
    public static MessageBean getFindFireWare(String terminalID) {
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 0);
        return getMessageBean(TcpConstants.ID_Find_Device_Param_Request, terminalID, null, attr, 0);
    }

    /**
     * 8104 查询终端所有参数
     *
     * @param terminalPhoneNum
     * @return
     */
    public static MessageBean getFindTerminalAllParam(String terminalPhoneNum) {
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 0);
        return getMessageBean(TcpConstants.ID_Find_Device_AllParam_RequestGB, terminalPhoneNum, null, attr, 0);
    }

    /**
     * 8106 查询指定参数
     *
     * @param terminalPhoneNum
     * @param itemIds          参数id 可以是多个
     * @return
     */
    public static MessageBean getFindTerminalParm(String terminalPhoneNum, int[] itemIds) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        // The body is one count byte followed by 4 bytes per ID, so three IDs give 13 bytes. The
        // count is cast to a byte, so more than 255 IDs would be announced wrongly.
        int length = itemIds.length;
        buffer.put((byte) length);
        for (int i = 0; i < length; i++) {
            int j = itemIds[i];
            buffer.putInt(j);
        }
        int position = buffer.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) position);
        return getMessageBean(TcpConstants.ID_Find_Device_Param_RequestGB, terminalPhoneNum, ByteUtils.copyOfRange(buffer.array(), 0, position), attr, 0);
    }

    public static MessageBean getHeart(ConnectBean ub) {
        // Only CAR connections use their own terminal ID; any other connection type sends the
        // fixed zero-filled number.
        String terminalPhoneNum = "00000000000";
        if (ub.userType == ConnectBean.Type.CAR) {
            terminalPhoneNum = ub.terminalID;
        }
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 0);
        return getMessageBean(TcpConstants.ID_HEART, terminalPhoneNum, null, attr, 0);
    }

    public static MessageBean getLoad(ConnectBean ub) {
        MessageBean mb;
        if (ub.userType == ConnectBean.Type.USER) {
            //用户登录：不传终端号，消息体为用户ID
            MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 4);
            // User logins carry the 4-byte user ID as the body under ID_USER; every other
            // connection type logs in under ID_CAR with its terminal ID and an empty body.
            mb = getMessageBean(TcpConstants.ID_USER, "00000000000", IntUtils.getByteByInt(ub.UserID), attr, 0);
        } else {
            String terminalPhoneNum = ub.terminalID;
            MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 0);
            mb = getMessageBean(TcpConstants.ID_CAR, terminalPhoneNum, null, attr, 0);
        }
        return mb;
    }

    public static MessageBean getLocation(String terminalPhoneNum) {
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) 0);
        return getMessageBean(TcpConstants.ID_LOCATION_FIND, terminalPhoneNum, null, attr, 0);
    }

    /**
     * Every builder ends here, so each call makes a new bean and uses up one serial number. All
     * callers in this class pass messagePackageItem 0.
     */
    private static MessageBean getMessageBean(short message_id, String phone_num, byte[] message_body,
                                              MessageBean.MessageBodyAtt attr, int messagePackageItem) {
        // A new bean each call: the socket's thread builds heartbeats while the screens build their
        // queries, and a shared bean let one overwrite the other before it was sent.
        MessageBean mb = new MessageBean(message_id, phone_num, message_body, attr.getMessage_body_att(), (short) messagePackageItem);
        // Post-increment gives the first bean 0. The short cast keeps the low 16 bits of the
        // ever-growing int: 32768 becomes -32768 and 65536 becomes 0 again.
        mb.setMessageBeanNo((short) (messageSerialNo++));
        return mb;
    }

    /**
     * Every caller in this class passes islong false.
     */
    private static MessageBean.MessageBodyAtt getMessageBodyAttInstance(boolean islong, short lenght) {
        return new MessageBean.MessageBodyAtt(islong, lenght);
    }

    public static MessageBean getSetTerminalParamLocationGetRate(String terminalPhoneNum, int interval) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        // The body is 10 bytes: a parameter count of 1, the 4-byte parameter ID, a length byte of
        // 4, then the 4-byte interval.
        buffer.put((byte) (0x01 & 0xff));//参数总数
        buffer.putInt(MessageBeanTerminalParamGB.TerminalParamItemIds.terminalUploadInterVal);

        buffer.put((byte) (4 & 0xff));//参数长度
        buffer.putInt(interval);
        int position = buffer.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) position);
        return getMessageBean(TcpConstants.ID_Set_Device_Param, terminalPhoneNum, ByteUtils.copyOfRange(buffer.array(), 0, position), attr, 0);
    }

    public static MessageBean getTextRequest(String terminalPhoneNum, boolean emergency, boolean inScrean, boolean outScrean, boolean tts, String text) {
        ByteBuffer bf = ByteBuffer.allocate(1024);
        // The flag byte is followed by the GBK text with no length prefix, so the body length is 1
        // plus the text's byte count.
        bf.put(BodyUtils.getTextAskRequestType(emergency, inScrean, outScrean, tts));
        putBuffer(text, bf);
        int bodyLength = bf.position();
        MessageBean.MessageBodyAtt attr = getMessageBodyAttInstance(false, (short) bodyLength);
        return getMessageBean(TcpConstants.ID_TEXT_REQUEST, terminalPhoneNum, ByteUtils.copyOfRange(bf.array(), 0, bodyLength), attr, 0);
    }

    private static void printLog(String string) {
        System.out.println("MessageBeanFactory:" + string);
    }

    /**
     * 将字符串放到ByteBuffer中 如果为空不处理
     *
     * @param str
     * @param buffer 需要放置的ByteBuffer
     * @return
     */
    private static ByteBuffer putBuffer(String str, ByteBuffer buffer) {
        // A null or empty string writes nothing. The buffer is returned so that callers can chain
        // the separator put.
        if (str != null && str.length() >= 1) {
            byte[] gbkBytes = ByteUtils.getArrayByGBKString(str);
            printLog("gbkBytes:" + StringUtils.getHexString(gbkBytes));
            buffer = buffer.put(gbkBytes);
        }
        return buffer;
    }

    private static ByteBuffer putBufferShort(int value, ByteBuffer buffer) {
        // Only the low 16 bits are kept; for example 70000 is written as 4464.
        buffer.putShort((short) (value));
        return buffer;
    }

    private static ByteBuffer putBufferShort(String str, ByteBuffer buffer) {
        // Any parse failure is caught and nothing is written, so the body comes out 2 bytes
        // shorter. This covers null, non-numeric text and values outside -32768..32767.
        try {
            short st = Short.parseShort(str);
            buffer.putShort(st);
        } catch (Exception ex) {
            // 无法解析时不写入
        }
        return buffer;
    }

    private static class BodyUtils {
        private static ByteBuffer getAlarmBindBody(byte clientType, String imei, byte operateType) {
            // The buffer is fixed at 62 bytes: the client type byte, the operation byte, the IMEI,
            // then zero padding to the end.
            ByteBuffer bf = ByteBuffer.allocate(62);
            bf.put(clientType);
            bf.put(operateType);
            // The copy count is the string's character count. That equals the GBK byte count only
            // for single-byte characters such as digits.
            bf.put(ByteUtils.getArrayByGBKString(imei), 0, imei.length());
            return bf;
        }

        private static ByteBuffer getCamera(int cameraParm, byte compressRate, int size) {
            // The 12 bytes are: camera, a shot count of 1, an interval of 0, a save flag of 0,
            // resolution, quality, and four fixed image-parameter bytes.
            ByteBuffer bytebuffer = ByteBuffer.allocate(12);
            bytebuffer.put((byte) (cameraParm & 0xff));// 摄像头
            bytebuffer.putShort((short) (1 & 0xffff));//拍摄张数
            bytebuffer.putShort((short) (0 & 0xffff));// 拍摄时间间隔
            bytebuffer.put((byte) (0));// 保存标志
            bytebuffer.put((byte) (size & 0xff));//分辩率 依次是 0x01 320*240 0x02 640*480 0x03 800*600 0x04 1024*768 0x05 176*144 // [Qcif] 0x06 352*288 // [Cif] 0x07 704*288 // [HALF D1] 0x08 704*576 // [D1]
            bytebuffer.put(compressRate);// 图像质量
            bytebuffer.putInt(0x88381D78);// 其余四个图像参数，各占一个字节
            return bytebuffer;
        }

        private static ByteBuffer getComopensationPackage(short id, short count) {
            ByteBuffer bytebuffer = ByteBuffer.allocate(4);
            // The count is written before the ID, the reverse of the argument order.
            bytebuffer.putShort(count);//需要重传包的总数n
            bytebuffer.putShort(id);//需要重传包的ID
            return bytebuffer;
        }

        private static ByteBuffer getControlBody(byte control0, int position) {
            ByteBuffer bf = ByteBuffer.allocate(4);
            // The index equal to position receives control0 and the others stay 0; position 2
            // gives 00 00 c 00. A position outside 0..3 yields all zeros.
            for (int j = 0; j < 4; j++) {
                if (position == j) {
                    bf.put(control0);
                } else {
                    bf.put((byte) 0);
                }
            }
            return bf;
        }

        private static void getQuestionItem(String text, int i, ByteBuffer bf) {
            // Each item is a 1-based number byte, a 2-byte GBK length and the text bytes. The
            // first item "是" gives 01 00 02 followed by its two bytes.
            bf.put((byte) (i + 1));
            byte[] gbkBytes = ByteUtils.getArrayByGBKString(text);
            bf.putShort((short) gbkBytes.length);
            bf.put(gbkBytes);
        }

        private static byte[] getQuestionItems(String[] text) {
            ByteBuffer bf = ByteBuffer.allocate(1024);
            // An empty array yields an empty byte array, so the request carries no items.
            for (int i = 0; i < text.length; i++) {
                getQuestionItem(text[i], i, bf);
            }
            int position = bf.position();
            return ByteUtils.copyOfRange(bf.array(), 0, position);
        }

        private static byte getTextAskRequestType(boolean emergency, boolean inScrean, boolean outScrean, boolean tts) {
            // The flag bits are 0x01 emergency, 0x04 in-screen, 0x08 TTS and 0x10 out-screen; with
            // all four set the result is 0x1D.
            byte result = 0x0;
            if (emergency) result = (byte) (0x01 & 0xff);
            if (inScrean) result |= 0x04;
            if (outScrean) result |= 0x10;
            if (tts) result |= 0x08;
            return result;
        }
    }
}
