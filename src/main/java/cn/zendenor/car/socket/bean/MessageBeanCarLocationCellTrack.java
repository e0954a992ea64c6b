/*
 * Decodes a cell-based location body into a single MessageBeanBaseLocation holding raw and
 * converted coordinates, raw alarm and status words, direction, a formatted time and an accuracy
 * value. The constructor wraps the body in a big-endian ByteBuffer, and parseBase reads the fields
 * in a fixed order. No additional items are parsed, and alarm and status are kept undecoded; the
 * display and validity methods use the converted coordinates.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.socket.fhtutil.DateUtils;
import cn.zendenor.car.socket.fhtutil.LocalMapMETool;
import cn.zendenor.car.socket.fhtutil.NumFormatUtils;
import cn.zendenor.car.socket.utils.BCD6;
import cn.zendenor.car.socket.utils.MapUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageBeanCarLocationCellTrack extends MessageBean implements Serializable {

    private static final long serialVersionUID = 4605099059920417056L;



    /**
     * Set during construction and returned by getBase.
     */
    MessageBeanBaseLocation baseLocation;


    public MessageBeanCarLocationCellTrack(short message_id, String phone_num,
                                           byte[] message_body, short message_body_att, int messagePackageItem) {
        super(message_id, phone_num, message_body, message_body_att,
                messagePackageItem);
        setLocationMessageBody(message_body,message_id);
    }


    public String getMapInfoSpinnet() {
        String lat = "北纬:" + NumFormatUtils.getDecimal6(baseLocation.getRDLat())
                + " ";
        String lon = "东经:" + NumFormatUtils.getDecimal6(baseLocation.getRDLon());
        return lat + lon;
    }

    /**
     * Accuracy is printed as stored, followed by a metres label.
     */
    public String getMapInfoTitle() {
        String gpsPart = "卫星时间:" + baseLocation.getGpsTime() + "\n";
        String accuracyPart = "精确度:" + getBase().getAccuracy() + "米";
        return gpsPart + accuracyPart;
    }
    @Override
    public boolean isValid() {
        MessageBeanBaseLocation _bean = getBase();
        return MapUtils.isInChina(_bean.getRDLat(),_bean.getRDLon());
    }

    public MessageBeanBaseLocation getBase() {
        return baseLocation;
    }

    private void setLocationMessageBody(byte[] mMessage_body_byte,
                                        short message_id) {

        ByteBuffer bf = ByteBuffer.wrap(mMessage_body_byte);
        // message_id is passed along, but parseBase does not use it.
        parseBase(bf, message_id);
    }

    /**
     * 解析基本包
     *
     * @param bf
     * @param message_id
     *
     */


    private void parseBase(ByteBuffer bf, short message_id) {

        // Unlike MessageBeanCarLocation, longitude comes before latitude: the layout is lon, lat,
        // alarm and status (4 bytes each), direction (2), BCD time (6) and accuracy (2), 26 bytes
        // in all. A shorter body throws BufferUnderflowException out of the constructor.
        int lon = bf.getInt();
        int lat = bf.getInt();
        int alarm = bf.getInt();
        int state = bf.getInt();
        short direct = bf.getShort();
        byte[] tempTime = new byte[6];
        bf.get(tempTime, 0, 6);
        SimpleDateFormat sdf2 = DateUtils.getSDF_YMDHMS();
        SimpleDateFormat sdf = DateUtils.getSdf_FHT_YMDHMS();
        Date date;
        try {
            // A ParseException falls back to the current time instead of failing.
            date = sdf.parse(BCD6.getStringByByte6(tempTime));
        } catch (ParseException e) {
            date = new Date();
        }

        String time = sdf2.format(date);
        short accuracy = bf.getShort();

        // The arguments are passed as lat, lon even though they were read lon first.
        baseLocation = new MessageBeanBaseLocation(lat, lon, time,
                accuracy, alarm, state, direct);
    }

    @Override
    public String toString() {
        // Appends the MessageBean toString after the closing brace.
        return "MessageBeanCarCellTrack{" +
                "baseLocation=" + baseLocation +
                '}'+super.toString();
    }


    /**
     * Unlike the base location in MessageBeanCarLocation, it has no height or speed, but it keeps
     * alarm and state as raw ints.
     */
    public static class MessageBeanBaseLocation implements Serializable {


        private double RdLon;
        private double RdLat;


        private int lat;
        private int lon;

        private String time;

        private short accuracy;


        private int alarm;
        private int state;
        private short direct;



        public MessageBeanBaseLocation(int lat, int lon, String time,
                                       short accuracy,int alarm,int state,short direct) {

            this.lat = lat;
            this.lon = lon;
            this.time = time;
            this.accuracy = accuracy;
            this.alarm = alarm;
            this.state = state;
            this.direct = direct;
            // Raw ints are divided by 1,000,000 before conversion; when the result is not null,
            // element 0 becomes RdLat and element 1 RdLon, otherwise both stay 0.0.
            double[] latlng = LocalMapMETool.transform(lat / 1000000.0,
                    lon / 1000000.0);
            if (latlng != null) {
                setAMapLatLng(latlng[0], latlng[1]);
            }
        }

        /**
         * Applies the same region test as the outer isValid, on the converted pair.
         */
        public boolean isInChina(){
            return MapUtils.isInChina(RdLat,RdLon);
        }
        public int getAlarm() {
            return alarm;
        }

        public int getState() {
            return state;
        }

        public short getDirect() {
            return direct;
        }

        public short getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(short accuracy) {
            this.accuracy = accuracy;
        }

        private void setAMapLatLng(double RdLat, double RdLon){
            this.RdLat = RdLat;
            this.RdLon = RdLon;
        }

        public String getGpsTime() {
            return time;
        }

        public double getRDLat() {
            return RdLat;
        }

        public double getRDLon() {
            return RdLon;
        }

        public double getLat(){
            return lat/1000000.0;
        }

        public double getLon(){
            return lon/1000000.0;
        }

        @Override
        public String toString() {
            // Leaves out alarm, state and direction.
            return "MessageBeanBaseLocation{" +
                    "lat=" + lat +
                    ", lon=" + lon +
                    ", RdLat=" + RdLat +
                    ", RdLon=" + RdLon +
                    ", time='" + time + '\'' +
                    ", accuracy=" + accuracy +
                    '}';
        }
    }

}
