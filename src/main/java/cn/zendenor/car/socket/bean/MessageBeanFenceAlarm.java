/*
 * Decodes an incoming fence-alarm message body as soon as the bean is constructed and keeps the
 * fields for the getters. The fixed layout is a 51-byte GBK area name, a type byte, a 6-byte BCD
 * time, longitude and latitude as ints in millionths of a degree, and a speed short. The time is
 * re-formatted into another pattern, and the coordinates are passed through
 * LocalMapMETool.transform and stored separately in Rdlat and RdLon.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.socket.fhtutil.DateUtils;
import cn.zendenor.car.socket.fhtutil.LocalMapMETool;
import cn.zendenor.car.socket.utils.BCD6;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <h1>车辆进入围栏的报警信息</h1>
 * <p/>
 * <p>由子类解析message_body的数据</p>
 *
 */
public class MessageBeanFenceAlarm extends MessageBean implements Serializable {
    private static final long serialVersionUID = 4605099059920417056L;
    private String areaName;
    private byte type;
    private String time;
    private int lon;
    private int lat;
    private short speed;

    /**
     * 纠偏后的地点
     */
    private double Rdlat, RdLon;

    public MessageBeanFenceAlarm(short message_id, String phone_num,
                                 byte[] message_body, short message_body_att,
                                 int messagePackageItem) {
        super(message_id, phone_num, message_body, message_body_att, messagePackageItem);
        // Parsing runs right after the superclass constructor, so the getters are filled once
        // construction ends. A body shorter than 68 bytes makes the ByteBuffer reads throw
        // BufferUnderflowException.
        parseBody(message_body, message_id);
    }

    private void parseBody(byte[] messageBody, short messageID) {
        ByteBuffer bf = ByteBuffer.wrap(messageBody);
        // The name field is always 51 bytes, and any padding bytes stay inside the decoded string.
        byte[] _areaName = new byte[51];
        bf.get(_areaName);
        try {
            areaName = new String(_areaName, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            areaName = new String(_areaName);
        }

        type = bf.get();
        byte[] _time = new byte[6];
        bf.get(_time);
        SimpleDateFormat sdf2 = DateUtils.getSDF_YMDHMS();
        SimpleDateFormat sdf = DateUtils.getSdf_FHT_YMDHMS();
        Date date;
        try {
            // The BCD bytes are turned into a digit string and parsed; if parsing fails, the
            // current time is used instead.
            date = sdf.parse(BCD6.getStringByByte6(_time));
        } catch (ParseException e) {
            date = new Date();
        }
        time = sdf2.format(date);
        lon = bf.getInt();
        lat = bf.getInt();
        speed = bf.getShort();
        // Raw values are divided by 1e6, so 31200000 becomes 31.2. Latitude is passed first; index
        // 0 goes to Rdlat and index 1 to RdLon, and a null result leaves both at 0.0.
        double[] latlng = LocalMapMETool.transform(lat / 1e6, lon / 1e6);
        if (latlng != null)
            setAmapLatlng(latlng[0], latlng[1]);
    }

    public String getAreaName() {
        return areaName;
    }

    public byte getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public int getLon() {
        return lon;
    }

    public int getLat() {
        return lat;
    }

    public short getSpeed() {
        return speed;
    }

    public double getRdlat() {
        return Rdlat;
    }

    public double getRdLon() {
        return RdLon;
    }

    public void setAmapLatlng(double Rdlat, double RdLon) {
        this.Rdlat = Rdlat;
        this.RdLon = RdLon;
    }

    @Override
    public String toString() {
        return "MessageBeanFenceAlarm{" +
                "areaName='" + areaName + '\'' +
                ", type=" + type +
                ", time='" + time + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", speed=" + speed +
                ", Rdlat=" + Rdlat +
                ", RdLon=" + RdLon +
                '}';
    }

    /**
     * 电子围栏 String 描述
     */
    public String getAlarmString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\"" + areaName + "\"");
        // Type 0 selects the out-of-area text and any other value the in-area text, appended after
        // the quoted area name.
        if (type == 0) sb.append("区域外报警");
        else sb.append("区域内报警");
        return sb.toString();
    }
}
