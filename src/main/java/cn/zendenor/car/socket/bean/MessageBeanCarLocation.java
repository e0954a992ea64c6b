/*
 * Decodes a vehicle location report body into a base location, a decoded alarm word, a decoded
 * status word and, when the static isGB flag is set, a run of optional additional items. The
 * constructor passes the body to setLocationMessageBody, which wraps it in a big-endian
 * ByteBuffer. That same buffer goes first to parseBase and then to pareseAdditionalBody, so the
 * second parser starts exactly where the first stopped. The nested classes hold the decoded
 * pieces, and checkAlarm, getAlarmString and the map-info methods combine them into flags and
 * display text.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.socket.fhtutil.DateUtils;
import cn.zendenor.car.socket.fhtutil.LocalMapMETool;
import cn.zendenor.car.socket.fhtutil.NumFormatUtils;
import cn.zendenor.car.socket.utils.BCD6;
import cn.zendenor.car.socket.utils.ByteUtils;
import cn.zendenor.car.socket.utils.IntUtils;
import cn.zendenor.car.socket.utils.MapUtils;
import cn.zendenor.car.socket.utils.StringUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageBeanCarLocation extends MessageBean implements Serializable {

    private static final long serialVersionUID = 4605099059920417056L;

    /**
     * Set only when an additional item with id 0x25 is parsed; otherwise it stays null, which
     * checkAlarm and getAlarmString test for.
     */
    private ExtendedVehicleSignalState extendedVehicleSignalState;

    /**
     * Created by parseBase during construction; holds the raw and converted coordinates plus
     * speed, height, direction and the formatted time.
     */
    MessageBeanBaseLocation baseLocation;

    /**
     * Alarm word decoded from the first int after the optional serial number.
     */
    MessageBeanCarLocationAlarm mbca;

    /**
     * Replaced by a fresh object each time additional items are parsed; stays null when isGB was
     * false at construction.
     */
    ExtendedAdditional extendsAdd;

    public ExtendedAdditional getExtendsAdd() {
        return extendsAdd;
    }

    public void setExtendsAdd(ExtendedAdditional extendsAdd) {
        this.extendsAdd = extendsAdd;
    }

    /**
     * Status word decoded from the int that follows the alarm word.
     */
    MessageBeanCarLocationState mbcs;

    /**
     * Static and mutable, so a change applies to every instance constructed afterwards; when
     * false, the body is read only up to the time field and anything after it is ignored.
     */
    public static boolean isGB = true;

    public MessageBeanCarLocation(short message_id, String phone_num,
                                  byte[] message_body, short message_body_att, int messagePackageItem) {
        super(message_id, phone_num, message_body, message_body_att,
                messagePackageItem);
        setLocationMessageBody(message_body, message_id);
    }

    /**
     * True if any base alarm flag is set or the extended signal word has its brake bit; the
     * extended word counts only when a 0x25 item was parsed.
     */
    public boolean checkAlarm() {
        boolean alarmed = false;
        if (mbca != null) {
            alarmed = alarmed || mbca.checkAlarm();
        }
        if (extendedVehicleSignalState != null) {
            alarmed = alarmed || extendedVehicleSignalState.isShaChe();
        }
        return alarmed;
    }

    public String getAlarmString() {
        String str = "";
        if (mbca != null) {
            str = mbca.getAlarmString();
        }

        if (extendedVehicleSignalState != null
                && extendedVehicleSignalState.isShaChe()) {
            String brakeAlarm = "刹车报警";
            // This is a length test, not an emptiness test: each base alarm text has at least four
            // characters, so "超速报警" becomes "超速报警,刹车报警", while an empty base string yields the
            // brake text alone.
            if (str.length() > 2) {
                str = str + "," + brakeAlarm;
            } else {
                str = str + brakeAlarm;
            }
        }
        return str;
    }

    public ExtendedVehicleSignalState getExtendedVehicleSignalState() {
        return extendedVehicleSignalState;
    }

    /**
     * Uses the converted coordinates; if conversion returned null at construction, they are still
     * 0.0 and are shown as such.
     */
    public String getMapInfoSpinnet() {
        String lat = "北纬:" + NumFormatUtils.getDecimal6(baseLocation.getRDLat())
                + " ";
        String lon = "东经:" + NumFormatUtils.getDecimal6(baseLocation.getRDLon());
        return lat + lon;
    }

    /**
     * The speed shown is the value already divided by 10 in parseBase, so a raw 605 appears as 60.
     */
    public String getMapInfoTitle() {
        String gpsPart = "卫星时间:" + baseLocation.getGpsTime() + "\n";
        String speedPart = "速度:" + baseLocation.getSpeed() + "公里/小时 ";
        String directPart = " 方向:" + baseLocation.getDirect();
        return gpsPart + speedPart + directPart;
    }

    public MessageBeanCarLocationAlarm getMbca() {
        return mbca;
    }

    /**
     * Checks the converted coordinates, not the raw ints, against the region test in MapUtils.
     */
    @Override
    public boolean isValid() {
        MessageBeanBaseLocation _bean = getBase();
        return MapUtils.isInChina(_bean.getRDLat(), _bean.getRDLon());
    }

    public MessageBeanCarLocationState getMbcs() {
        return mbcs;
    }

    public MessageBeanBaseLocation getBase() {
        return baseLocation;
    }

    private void setLocationMessageBody(byte[] mMessage_body_byte,
                                        short message_id) {

        // ByteBuffer.wrap uses big-endian order, so every multi-byte field is read most
        // significant byte first.
        ByteBuffer bf = ByteBuffer.wrap(mMessage_body_byte);
        parseBase(bf, message_id);
        // The static flag is read once, at construction time.
        if (isGB) {
            pareseAdditionalBody(bf);
        }
    }

    /**
     * 解析附加包
     *
     * @param bf
     */

    private void pareseAdditionalBody(ByteBuffer bf) {
        // Created before the loop, so it exists even when the body has no additional items;
        // oilRate then stays 0.0.
        extendsAdd = new ExtendedAdditional();
        try {
            // Each item is an id byte, a length byte and a value; the loop runs until the buffer
            // is exhausted.
            while (bf.remaining() > 0) {
                byte addID = bf.get();
                byte length = bf.get();
                System.out.println("MessageBeanCarLocation itemId:"
                        + StringUtils.getHexString(addID));
                // For known ids the length byte is read but not used, and the value is consumed
                // with a fixed size: 4 bytes for 0x25, 2 for 0x02 and 7 for 0xeb.
                if (addID == 0x25) {
                    int value = bf.getInt();
                    // A later 0x25 item replaces an earlier one.
                    this.extendedVehicleSignalState = new ExtendedVehicleSignalState(
                            value);
                } else if (addID == 0x02) {
                    // The signed short is widened to float, so a raw 0xFFFF gives -1.0.
                    short oilRate = bf.getShort();
                    extendsAdd.oilRate = oilRate;
                } else if (addID == (byte)0xeb){
                    System.out.println("oxEb");
                    // Value layout: 4 bytes skipped, then a short integer part and an unsigned byte
                    // fraction part, joined as text. For example, in=12, dn=5 gives "12.5", which
                    // becomes 12.5f, while dn=25 gives 12.25f and dn=200 gives 12.2f. If both 0x02
                    // and 0xeb appear, the later item wins.
                    byte[] skip4 = new byte[4];
                    bf.get(skip4);
                    short in = bf.getShort();
                    byte dn = bf.get();
                    String str = in + "." + (dn & 0xFF);
                    System.out.println(str);
                    extendsAdd.oilRate = Float.parseFloat(str);
                }else {
                    System.out.println("else");
                    // the length byte is unsigned
                    byte[] skipBody = new byte[length & 0xFF];
                    bf.get(skipBody);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a truncated item raising BufferUnderflowException, ends parsing
            // here; items decoded before it are kept and the constructor still completes.
            e.printStackTrace();
        }
    }

    /**
     * 解析基本包
     *
     * @param bf
     * @param message_id
     *
     */

    private void parseBase(ByteBuffer bf, short message_id) {
        // Only messages whose id equals TcpConstants.ID_LOCATION_FIND_ANSWER start with a 2-byte
        // serial number; for all others it stays 0 and decoding starts at the alarm word.
        short reMessageSerialNo = 0x00;
        if (message_id == TcpConstants.ID_LOCATION_FIND_ANSWER) {
            reMessageSerialNo = bf.getShort();
        }
        // After that the order is fixed: alarm int, status int, latitude int, longitude int,
        // height short, speed short, direction short and 6-byte BCD time, 28 bytes in all. A
        // shorter body makes ByteBuffer throw BufferUnderflowException out of the constructor.
        mbca = new MessageBeanCarLocationAlarm(bf.getInt());
        mbcs = new MessageBeanCarLocationState(bf.getInt());
        int lat = bf.getInt();
        int lon = bf.getInt();
        short height = bf.getShort();
        // Integer division truncates: a raw 605 becomes 60, and a raw 9 becomes 0.
        short speed = (short) (bf.getShort() / 10);
        short direct = bf.getShort();
        byte[] tempTime = new byte[6];
        bf.get(tempTime, 0, 6);
        SimpleDateFormat sdf2 = DateUtils.getSDF_YMDHMS();
        SimpleDateFormat sdf = DateUtils.getSdf_FHT_YMDHMS();
        Date date;
        try {
            // The BCD bytes become a string that is parsed with the device format and reformatted
            // below with the standard format; a ParseException falls back to the current time
            // rather than failing.
            date = sdf.parse(BCD6.getStringByByte6(tempTime));
        } catch (ParseException e) {
            date = new Date();
        }

        String time = sdf2.format(date);
        baseLocation = new MessageBeanBaseLocation(direct, height, lat, lon,
                speed, time, reMessageSerialNo);
    }

    /**
     * Keeps the raw coordinates as ints scaled by 1,000,000 alongside the pair converted by
     * LocalMapMETool; the display and validity methods use the converted pair.
     */
    public static class MessageBeanBaseLocation implements Serializable {

        /**
         * Both stay 0.0 when the conversion returns null.
         */
        private double RdLon;
        private double Rdlat;

        private short reMessageSerialNo;
        private int lat;
        private int lon;
        private short height;
        private short speed;
        private short direct;
        private String time;

        public short getDirect() {
            return direct;
        }

        public MessageBeanBaseLocation(short direct, short height, int lat,
                                       int lon, short speed, String time, short reMessageSerialNo) {
            this.direct = direct;
            this.height = height;
            this.lat = lat;
            this.lon = lon;
            this.speed = speed;
            this.time = time;
            this.reMessageSerialNo = reMessageSerialNo;
            // Raw ints are divided by 1,000,000 before conversion, e.g. 39908823 becomes
            // 39.908823; element 0 of the result is stored as latitude and element 1 as longitude.
            double[] latlng = LocalMapMETool.transform(lat / 1000000.0,
                    lon / 1000000.0);
            if (latlng != null) {
                setAmapLatlng(latlng[0], latlng[1]);
            }
        }

        public void setAmapLatlng(double Rdlat, double RdLon) {
            this.Rdlat = Rdlat;
            this.RdLon = RdLon;
        }

        /**
         * Updates only the raw value; the converted pair set in the constructor is not recomputed.
         */
        public void setLon(int lon) {
            this.lon = lon;
        }

        public void setLat(int lat) {
            this.lat = lat;
        }

        /**
         * Parses time back with the same format that produced it in parseBase and reformats it
         * with the file format from DateUtils; if parsing fails it returns an empty string.
         */
        public String getFileTime() {
            SimpleDateFormat sdf1 = DateUtils.getSDF_YMDHMS();
            SimpleDateFormat sdf2 = DateUtils.getSDF_File_YMDHMS();
            String fileTime = "";
            try {
                fileTime = sdf2.format(sdf1.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return fileTime;
        }

        public String getGpsTime() {
            return time;
        }

        public short getHeight() {
            return height;
        }

        public double getRDLat() {
            return Rdlat;
        }

        public double getRDLon() {
            return RdLon;
        }

        public short getReMessageSerialNo() {
            return reMessageSerialNo;
        }

        public short getSpeed() {
            return speed;
        }

        /**
         * The raw value scaled back to degrees, e.g. 116397128 gives 116.397128; unlike getRDLat,
         * it is unconverted.
         */
        public double getLat() {
            return lat / 1000000.0;
        }

        public double getLon() {
            return lon / 1000000.0;
        }
    }

    public static class MessageBeanCarLocationState implements Serializable {
        private static final long serialVersionUID = 3991789001086678129L;
        private boolean car_elec = false;
        private boolean car_oid = false;
        private boolean car_dingwei = false;
        private boolean car_acc = false;
        private boolean car_door_front;
        private boolean car_door_lock;
        private boolean car_shefangstate = false;
        private boolean car_zhongdongstate = false;
        private boolean car_shache = false;

        public boolean isCar_acc() {
            return car_acc;
        }

        public boolean isCar_dingwei() {
            return car_dingwei;
        }

        public boolean isCar_door_front() {
            return car_door_front;
        }

        public boolean isCar_door_lock() {
            return car_door_lock;
        }

        public boolean isCar_elec() {
            return car_elec;
        }

        public boolean isCar_oid() {
            return car_oid;
        }

        public boolean isCar_shache() {
            return car_shache;
        }

        public boolean isCar_shefangstate() {
            return car_shefangstate;
        }

        public boolean isCar_zhongdongstate() {
            return car_zhongdongstate;
        }

        public void setCar_acc(boolean car_acc) {
            this.car_acc = car_acc;
        }

        public void setCar_dingwei(boolean car_dingwei) {
            this.car_dingwei = car_dingwei;
        }

        public void setCar_door_front(boolean car_door_front) {
            this.car_door_front = car_door_front;
        }

        public void setCar_door_lock(boolean car_door_lock) {
            this.car_door_lock = car_door_lock;
        }

        public void setCar_elec(boolean car_elec) {
            this.car_elec = car_elec;
        }

        public void setCar_oid(boolean car_oid) {
            this.car_oid = car_oid;
        }

        public void setCar_shache(boolean car_shache) {
            this.car_shache = car_shache;
        }

        public void setCar_shefangstate(boolean car_shefangstate) {
            this.car_shefangstate = car_shefangstate;
        }

        public void setCar_zhongdongstate(boolean car_zhongdongstate) {
            this.car_zhongdongstate = car_zhongdongstate;
        }

        /**
         * Splits the status int into four bytes with IntUtils and each byte into a bit array with
         * ByteUtils, so which int bit each index reaches follows those two helpers.
         * car_shefangstate is true if either index 0 or index 2 of the first byte is set.
         */
        public MessageBeanCarLocationState(int state) {
            byte[] bytes = IntUtils.getByteByInt(state);
            byte[] bits0 = ByteUtils.getBitArrayByByte(bytes[0]);
            byte[] bits1 = ByteUtils.getBitArrayByByte(bytes[1]);
            byte[] bits2 = ByteUtils.getBitArrayByByte(bytes[2]);
            byte[] bits3 = ByteUtils.getBitArrayByByte(bytes[3]);

            this.setCar_shefangstate(bits0[2] == 1 || bits0[0] == 1);
            this.setCar_zhongdongstate(bits1[1] == 1);
            this.setCar_shache(bits1[6] == 1);
            this.setCar_door_front(bits2[2] == 1);
            this.setCar_door_lock(bits2[3] == 1);
            this.setCar_elec(bits2[4] == 1);
            this.setCar_oid(bits2[5] == 1);
            this.setCar_dingwei(bits3[6] == 1);
            this.setCar_acc(bits3[7] == 1);
        }

        /**
         * Builds a JSON-like object in which every boolean is written as a quoted string, e.g.
         * "car_acc":"true".
         */
        @Override
        public String toString() {
            return "{\"car_acc\":\"" + car_acc + "\", \"car_oid\":\""
                    + car_oid + "\", \"car_elec\":\"" + car_elec
                    + "\", \"car_shefangstate\":\"" + car_shefangstate
                    + "\", \"car_zhongdongstate\":\"" + car_zhongdongstate
                    + "\", \"car_door_lock\":\"" + car_door_lock
                    + "\", \"car_door_front\":\"" + car_door_front
                    + "\", \"car_shache\":\"" + car_shache
                    + "\", \"car_dingwei\":\"" + car_dingwei + "\"} ";
        }
    }

    /**
     * A non-static inner class, so each instance is tied to the enclosing message; parseBase
     * creates it.
     */
    public class MessageBeanCarLocationAlarm implements Serializable {

        private static final long serialVersionUID = 713227200785772000L;
        private boolean jingji = false;
        private boolean chaoshu = false;
        private boolean dianyuan = false;
        private boolean zhengdong = false;
        private boolean shache = false;
        private boolean feifadianhuo = false;
        private boolean feifaopendao = false;

        /**
         * Uses the same byte and bit splitting as the status word, with each alarm flag taken from
         * one fixed index.
         */
        public MessageBeanCarLocationAlarm(int alarm) {


            byte[] bytes = IntUtils.getByteByInt(alarm);
            byte[] bits0 = ByteUtils.getBitArrayByByte(bytes[0]);
            byte[] bits1 = ByteUtils.getBitArrayByByte(bytes[1]);
            byte[] bits2 = ByteUtils.getBitArrayByByte(bytes[2]);
            byte[] bits3 = ByteUtils.getBitArrayByByte(bytes[3]);

            this.setFeifaopendao(bits0[0] == 1);
            this.setFeifadianhuo(bits0[4] == 1);
            this.setShache(bits1[6] == 1);
            this.setZhengdong(bits1[7] == 1);
            this.setDianyuan(bits2[7] == 1);
            this.setChaoshu(bits3[6] == 1);
            this.setJingji(bits3[7] == 1);

        }

        /**
         * Package-private and reached through the outer checkAlarm; true if any of the seven flags
         * is set.
         */
        boolean checkAlarm() {
            return isChaoshu() || isDianyuan()
                    || mbca.isFeifadianhuo() || isFeifaopendao()
                    || isJingji() || isShache() || isZhengdong();

        }

        /**
         * Appends each set flag's text with a trailing comma in a fixed order, then drops the last
         * comma. For example, overspeed and emergency set gives "超速报警,紧急报警", and no flags gives an
         * empty string.
         */
        String getAlarmString() {
            StringBuilder sb = new StringBuilder();
            if (isChaoshu())
                sb.append("超速报警,");
            if (isDianyuan())
                sb.append("电源报警,");
            if (isFeifaopendao())
                sb.append("非法开门报警,");
            if (isFeifadianhuo())
                sb.append("非法点火报警,");
            if (isJingji())
                sb.append("紧急报警,");
            if (isShache())
                sb.append("刹车报警,");
            if (isZhengdong())
                sb.append("震动报警,");
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }

        public boolean isChaoshu() {
            return chaoshu;
        }

        public boolean isDianyuan() {
            return dianyuan;
        }

        public boolean isFeifadianhuo() {
            return feifadianhuo;
        }

        public boolean isFeifaopendao() {
            return feifaopendao;
        }

        public boolean isJingji() {
            return jingji;
        }

        public boolean isShache() {
            return shache;
        }

        public boolean isZhengdong() {
            return zhengdong;
        }

        public void setChaoshu(boolean chaoshu) {
            this.chaoshu = chaoshu;
        }

        public void setDianyuan(boolean dianyuan) {
            this.dianyuan = dianyuan;
        }

        public void setFeifadianhuo(boolean feifadianhuo) {
            this.feifadianhuo = feifadianhuo;
        }

        public void setFeifaopendao(boolean feifaopendao) {
            this.feifaopendao = feifaopendao;
        }

        public void setJingji(boolean jingji) {
            this.jingji = jingji;
        }

        public void setShache(boolean shache) {
            this.shache = shache;
        }

        public void setZhengdong(boolean zhengdong) {
            this.zhengdong = zhengdong;
        }

        /**
         * Same JSON-like form as the status toString, with booleans written as quoted strings.
         */
        @Override
        public String toString() {
            return "{\"jingji\":\"" + jingji + "\", \"chaoshu\":\"" + chaoshu
                    + "\", \"dianyuan\":\"" + dianyuan + "\", \"zhengdong\":\""
                    + zhengdong + "\", \"shache\":\"" + shache
                    + "\", \"feifadianhuo\":\"" + feifadianhuo
                    + "\", \"feifaopendao\":\"" + feifaopendao + "\"} ";
        }

    }

    @Override
    public String toString() {
        // baseLocation is printed through Object.toString, because its class here does not
        // override it.
        return "MessageBeanCarLocation [extendedVehicleSignalState=" + extendedVehicleSignalState +
                ", extendsAdd=" + extendsAdd +
                ", mbca=" + mbca +
                ", mbcs=" + mbcs +
                ", baseLocation=" + baseLocation +
                "]";
    }

    /**
     * Decoded from the 4-byte value of additional item 0x25.
     */
    public class ExtendedVehicleSignalState implements Serializable {

        private static final long serialVersionUID = -329297757966196084L;
        int state;
        boolean isShaChe = false;

        public ExtendedVehicleSignalState(int state) {
            this.state = state;
            // Tests bit 4 of the value: 0x11 gives true and 0x20 gives false; since the mask is
            // positive, the > 0 test also holds for negative state values.
            isShaChe = (state & 0x0010) > 0;
        }

        public boolean isShaChe() {
            return isShaChe;
        }
    }

    /**
     * Holds values taken from additional items; the outer parser writes oilRate directly through
     * its private field.
     */
    public class ExtendedAdditional implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Stays 0.0f unless item 0x02 or 0xeb was decoded.
         */
        private float oilRate = 0.0f;

        public float getOilRate() {
            return oilRate;
        }

        @Override
        public String toString() {
            return "ExtendedAdditional [oilRate=" + oilRate + "]";
        }
    }

}
