/*
 * Holds one vehicle's account, connection, permission and live-position state for the car list.
 * The online state is derived from the terminal ID when the ID is set, and the car utilities can
 * later overwrite it. A position is either a full location message or a cell-track fix, never
 * both, because each setter clears the other. Terminal parameter and version updates are pushed to
 * an optional change listener right after they are stored. Equality and hashing use only
 * TerminalID, so beans from different lists match by terminal.
 */
package cn.zendenor.car.bean;

import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanCarLocationCellTrack;
import cn.zendenor.car.socket.bean.MessageBeanCarType;
import cn.zendenor.car.socket.bean.MessageBeanTerminalParamGB;
import cn.zendenor.car.socket.bean.MessageBeanTerminalVersion;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class CarBean implements Serializable {

    public class CarListSelectFilter implements Serializable {
        public static final int filter = 1;
        public static final int unfilter = 0;
    }

    public class OnlineState implements Serializable {
        public static final int offLine = 0;//离线
        public static final int onLine = 1;//在线
        public static final int unKnow = -1;//未知
        public static final int phoneNoErr = 2;//手机号码错误
    }

    public static final float MAX_SPEED = 150f;
    /**
     * A fixed version ID keeps serialized CarBeans readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 2045050774257959794L;

    /**
     * Never null once its setter has run, because a null argument is stored as an empty string.
     */
    private String AdPhoneId;

    /**
     * Kept as text and converted on read: only "true" in any letter case yields true, and null
     * yields false.
     */
    private String Available;

    /**
     * 0未过滤,1已过滤
     */
    private int carListSelectFilter = CarListSelectFilter.filter;

    private String DBHost;
    /**
     * Ports are stored as strings and parsed by their getters, so a null or non-numeric value
     * throws NumberFormatException at read time, not when it is set.
     */
    private String DBPort;
    private String EndServerDate;
    private GpsBean gpsBean;
    private boolean isBind = false;
    /**
     * Receives terminal parameter and version updates; null means no one is notified.
     */
    private CarBeanChangeListener listener;
    private String CustomID;
    /**
     * location and cellTrack are exclusive: setLocation nulls cellTrack and setLocationCellTrace
     * nulls location.
     */
    private MessageBeanCarLocation location;
    MessageBeanCarLocationCellTrack cellTrack;
    private List<FuelRelation> frs;

    public void setLocationCellTrace(MessageBeanCarLocationCellTrack cellTrack) {
        this.location = null;
        this.cellTrack = cellTrack;
    }

    public MessageBeanCarLocationCellTrack getLocationCellTrace() {
        return cellTrack;
    }

    /**
     * setTerminalID always overwrites it.
     */
    private int onlineState = OnlineState.unKnow;
    private String PHHost;
    private String PhoneId;
    private String PHPort;
    /**
     * -1 marks "no speed yet"; it changes only through setSpeed or a non-null location.
     */
    private int speed = -1;
    private boolean IFVerification = true;

    private CarStaticBean staticBean;
    private String TerminalID;
    /**
     * Bit mask read by the isCan... methods; each method tests one bit.
     */
    private int VehiclePermission;

    private MessageBeanCarType carType;

    private MessageBeanTerminalParamGB terminalParam;
    private MessageBeanTerminalVersion terminalVersion;
    private String VehicleNO;

    /**
     * Two-dimensional grid of flags, printed with deepToString in toString.
     */
    Boolean[][] carStateShowSet;

    public MessageBeanCarType getCarType() {
        return carType;
    }

    public void setCarType(MessageBeanCarType carType) {
        this.carType = carType;
    }

    /**
     * Two beans are equal only when this TerminalID is non-null and equals the other's, so a bean
     * with a null TerminalID equals nothing, not even itself. Both IDs are printed to standard
     * output on each comparison with another CarBean.
     */
    public boolean equals(Object o) {
        boolean isequal = false;
        if (o != null && o instanceof CarBean) {
            CarBean other = (CarBean) o;

            System.out.println("TerminalID--------" + this.TerminalID);
            System.out.println("other.TerminalID--------" + other.TerminalID);

            if (this.TerminalID != null && this.TerminalID.equals(other.TerminalID)) {
                isequal = true;
            }
        }

        return isequal;
    }

    /**
     * 是否有摄像头权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCameraImage() {
        // Each check masks a single bit. A bit at position 1 or higher gives 0 or a value of at
        // least 2, so "> 1" means the bit is set. Example: VehiclePermission 262144 (1 << 18)
        // gives 262144 & 262144 = 262144 > 1, so true, while 0 gives 0, so false.
        return (this.VehiclePermission & 1 << 18) > 1;
    }

    /**
     * 是否有终端内部通信的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanTerminalInternal() {
        return (this.VehiclePermission & 1 << 19) > 1;
    }

    /**
     * 是否有远程升级权限
     *
     * @return true 有，false 无
     */
    public boolean isCanRemoteUpdate() {
        // Bit 1 gives the smallest value that still passes the test: 2 & 2 = 2, which is greater
        // than 1.
        return (this.VehiclePermission & 1 << 1) > 1;
    }

    /**
     * 是否有终端复位权限
     *
     * @return true 有，false 无
     */
    public boolean isCanTerminalReset() {
        return (this.VehiclePermission & 1 << 4) > 1;
    }

    /**
     * 是否有短信功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanSendMessage() {
        return (this.VehiclePermission & 1 << 16) > 1;
    }

    /**
     * 是否有问答功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanSendAsk() {
        return (this.VehiclePermission & 1 << 17) > 1;
    }

    /**
     * 是否有终端电话功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanTerminalTel() {
        return (this.VehiclePermission & 1 << 8) > 1;
    }

    /**
     * 是否有远程监听功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanReoteTerminalListener() {
        return (this.VehiclePermission & 1 << 9) > 1;
    }

    /**
     * 是否有远程锁车功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarLockOff() {
        // Lock and unlock each have their own bit (10 and 11), so a user can hold one without the
        // other.
        return (this.VehiclePermission & 1 << 10) > 1;
    }

    public List<FuelRelation> getFrs() {
        return frs;
    }

    public void setFrs(List<FuelRelation> frs) {
        this.frs = frs;
    }

    /**
     * 是否有解除远程锁车功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarLockOn() {
        return (this.VehiclePermission & 1 << 11) > 1;
    }

    /**
     * 是否有开启油量设置功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCarOilOn() {
        // The oil bits are reversed against the method order: "on" reads bit 13 and "off" reads
        // bit 12.
        return (this.VehiclePermission & 1 << 13) > 1;
    }

    /**
     * 是否有关闭油量设置功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanOilOff() {
        return (this.VehiclePermission & 1 << 12) > 1;
    }

    /**
     * 是否有开启车辆电路功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanEleOn() {
        // Circuit on reads bit 15 and circuit off reads bit 14.
        return (this.VehiclePermission & 1 << 15) > 1;
    }

    /**
     * 是否有车况检查功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarCheckState() {
        // Bits 20 to 28 control the body functions (doors, horn, hazard lights, windows, state
        // check), one bit for each action.
        return (this.VehiclePermission & 1 << 28) > 1;
    }

    /**
     * 是否有车窗停止功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarWindowStop() {
        return (this.VehiclePermission & 1 << 27) > 1;
    }

    /**
     * 是否有车窗升车功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarWindowUp() {
        return (this.VehiclePermission & 1 << 26) > 1;
    }

    /**
     * 是否有关闭危险灯功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarDangerLightOff() {
        return (this.VehiclePermission & 1 << 25) > 1;
    }

    /**
     * 是否有开启危险灯功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarDangerLightOn() {
        return (this.VehiclePermission & 1 << 24) > 1;
    }

    /**
     * 是否有关闭车辆鸣笛功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarRingOff() {
        return (this.VehiclePermission & 1 << 23) > 1;
    }

    /**
     * 是否有开启车辆鸣笛功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarRingOn() {
        return (this.VehiclePermission & 1 << 22) > 1;
    }

    /**
     * 是否有车门解锁功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarDoorUnLock() {
        return (this.VehiclePermission & 1 << 21) > 1;
    }

    /**
     * 是否有车门锁定功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanCarDoorLock() {
        return (this.VehiclePermission & 1 << 20) > 1;
    }

    /**
     * 是否有关闭车辆电路功能的权限
     *
     * @return true 有，false 无
     */
    public boolean isCanEleOff() {
        return (this.VehiclePermission & 1 << 14) > 1;
    }

    public int getVehiclePermission() {
        return VehiclePermission;
    }

    public void setVehiclePermission(int vehiclePermission) {
        VehiclePermission = vehiclePermission;
    }

    public String getAdPhoneId() {
        return AdPhoneId;
    }

    /**
     * @return the available
     */
    public boolean getAvailable() {
        // Boolean.parseBoolean returns true only for "true" in any letter case; null or any other
        // text returns false.
        return Boolean.parseBoolean(Available);
    }

    public int getCarListSelectFilter() {
        return carListSelectFilter;
    }

    /**
     * @return the dBHost
     */
    public String getDBHost() {
        return DBHost;
    }

    public boolean isIFVerification() {
        return IFVerification;
    }

    public void setIFVerification(boolean iFVerification) {
        this.IFVerification = iFVerification;
    }

    /**
     * @return the dBPort
     */
    public int getDBPort() {
        // Throws NumberFormatException when DBPort is null or not a whole number.
        return Integer.parseInt(DBPort);
    }

    /**
     * @return the endServerDate
     */
    public String getEndServerDate() {
        return EndServerDate;
    }

    public String getCustomID() {
        // Returns a display label, not the raw ID: "A12" becomes "自编号:A12", and null or empty
        // gives "".
        if (this.CustomID != null && this.CustomID.length() >= 1) {
            return "自编号:" + this.CustomID;
        }
        return "";
    }

    public void setCustomID(String customID) {
        this.CustomID = customID;
    }

    /**
     * @return the gpsBean
     */
    public GpsBean getGpsBean() {
        return gpsBean;
    }

    public MessageBeanCarLocation getLocation() {
        return location;
    }

    public int getOnlineState() {
        return onlineState;
    }

    /**
     * @return the pHHost
     */
    public String getPHHost() {
        return PHHost;
    }

    public String getPhoneId() {
        return PhoneId;
    }

    /**
     * @return the pHPort
     */
    public int getPHPort() {
        // Parses on each call, with the same failure on a null or non-numeric PHPort as getDBPort.
        return Integer.parseInt(PHPort);
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * @return the staticBean
     */
    public CarStaticBean getStaticBean() {
        return staticBean;
    }

    public String getTerminalIDStr() {
        // Gives the same text as getTerminalID, but throws NullPointerException when no terminal
        // ID is set.
        return TerminalID.toString();
    }

    /**
     * @return the terminalID
     */
    public String getTerminalID() {
        return TerminalID;
    }

    /**
     * @return the terminalParam
     */
    public MessageBeanTerminalParamGB getTerminalParam() {
        return terminalParam;
    }

    public MessageBeanTerminalVersion getTerminalVersion() {
        return terminalVersion;
    }

    /**
     * @return the vehicleNO
     */
    public String getVehicleNO() {
        return VehicleNO;
    }

    /**
     * Uses only TerminalID, the same field as equals, so equal beans hash alike: a null ID hashes
     * to 31, otherwise 31 + TerminalID.hashCode().
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((TerminalID == null) ? 0 : TerminalID.hashCode());
        return result;
    }

    /**
     * 判断车辆是否绑定
     * @return true 已经绑定 false 未绑定
     */
    public boolean isBind() {
        return isBind;
    }

    public void setAdPhoneId(String adPhoneId) {
        // A null argument is stored as an empty string, so getAdPhoneId never returns null after
        // this call.
        if (adPhoneId == null) {
            AdPhoneId = "";
        } else {
            AdPhoneId = adPhoneId;
        }
    }

    /**
     * @param available the available to set
     */
    public void setAvailable(String available) {
        Available = available;
    }

    /**
     * @param isBind the isBind to set
     */
    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public void setCarListSelectFilter(int carListSelectFilter) {
        this.carListSelectFilter = carListSelectFilter;
    }

    /**
     * @param dBHost the dBHost to set
     */
    public void setDBHost(String dBHost) {
        DBHost = dBHost;
    }

    /**
     * @param dBPort the dBPort to set
     */
    public void setDBPort(String dBPort) {
        DBPort = dBPort;
    }

    /**
     * @param endServerDate the endServerDate to set
     */
    public void setEndServerDate(String endServerDate) {
        EndServerDate = endServerDate;
    }

    /**
     * @param gpsBean the gpsBean to set
     */
    public void setGpsBean(GpsBean gpsBean) {
        this.gpsBean = gpsBean;
    }

    public void setLocation(MessageBeanCarLocation location) {
        // The cell-track fix is dropped so that getCurrentLatLng in the utilities uses this newer
        // location.
        this.cellTrack = null;
        this.location = location;
        // A null location clears the position but keeps the last speed.
        if (location != null) {
            this.speed = location.getBase().getSpeed();
        }
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    /**
     * @param pHHost the pHHost to set
     */
    public void setPHHost(String pHHost) {
        PHHost = pHHost;
    }

    public void setPhoneId(String phoneId) {
        PhoneId = phoneId;
    }

    /**
     * @param pHPort the pHPort to set
     */
    public void setPHPort(String pHPort) {
        PHPort = pHPort;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * @param staticBean the staticBean to set
     */
    public void setStaticBean(CarStaticBean staticBean) {
        this.staticBean = staticBean;
    }

    /**
     * @param terminalID the terminalID to set
     */
    public void setTerminalID(String terminalID) {
        // Setting an ID also resets the online state, which drops any onLine value received
        // before.
        TerminalID = terminalID;

        Pattern pt = Pattern.compile("\\d{11}");

        // The whole ID must be exactly 11 digits. "13800000000" gives unKnow, while "1380000" or
        // "1380000000a" gives phoneNoErr. A null ID throws NullPointerException in matcher after
        // the field is already assigned.
        if (!pt.matcher(terminalID).matches())// 如果TERMINALID号码不是11位数字，则标记为号码错误
        {
            this.onlineState = OnlineState.phoneNoErr;
        } else {
            this.onlineState = OnlineState.unKnow;
        }
    }

    /**
     * @param terminalParam the terminalParam to set
     */
    public void setTerminalParam(MessageBeanTerminalParamGB terminalParam) {
        // The value is stored before the listener runs, so the callback can read the new value
        // back through the getter.
        this.terminalParam = terminalParam;
        if (listener != null) {
            listener.onTerminalParma(terminalParam);
        }
    }

    public void setTerminalVersion(MessageBeanTerminalVersion terminalVersion) {
        this.terminalVersion = terminalVersion;

        if (listener != null) {
            listener.onTerminalVersion(terminalVersion);
        }
    }

    public void setValueChangeListener(CarBeanChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param vehicleNO the vehicleNO to set
     */
    public void setVehicleNO(String vehicleNO) {
        // Plates are stored in upper case, so the prefix filter in the car utilities compares
        // against upper-case text. A null plate throws NullPointerException.
        VehicleNO = vehicleNO.toUpperCase();
    }

    @Override
    public String toString() {
        // The listener is printed with its own toString, and carStateShowSet is printed with
        // deepToString so that the inner rows show their values.
        return "CarBean{" +
                "cellTrack=" + cellTrack +
                ", AdPhoneId='" + AdPhoneId + '\'' +
                ", Available='" + Available + '\'' +
                ", carListSelectFilter=" + carListSelectFilter +
                ", DBHost='" + DBHost + '\'' +
                ", DBPort='" + DBPort + '\'' +
                ", EndServerDate='" + EndServerDate + '\'' +
                ", gpsBean=" + gpsBean +
                ", isBind=" + isBind +
                ", listener=" + listener +
                ", CustomID='" + CustomID + '\'' +
                ", location=" + location +
                ", frs=" + frs +
                ", onlineState=" + onlineState +
                ", PHHost='" + PHHost + '\'' +
                ", PhoneId='" + PhoneId + '\'' +
                ", PHPort='" + PHPort + '\'' +
                ", speed=" + speed +
                ", IFVerification=" + IFVerification +
                ", staticBean=" + staticBean +
                ", TerminalID='" + TerminalID + '\'' +
                ", VehiclePermission=" + VehiclePermission +
                ", terminalParam=" + terminalParam +
                ", terminalVersion=" + terminalVersion +
                ", VehicleNO='" + VehicleNO + '\'' +
                ", carType=" + carType +
                ", carStateShowSet=" + Arrays.deepToString(carStateShowSet) +
                '}';
    }

    /**
     * 车辆终端参数、版本变化的回调
     */
    public static class CarBeanChangeListener implements Serializable {

        /**
         * 终端参数更新
         *
         * @param terminal 终端参数
         */
        public void onTerminalParma(MessageBeanTerminalParamGB terminal) {
        }

        /**
         * 当终端版本更新的时候调用
         *
         * @param versin 版本信息
         */
        public void onTerminalVersion(MessageBeanTerminalVersion versin) {
        }
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through
     * getCarStateShowSet.
     */
    public void setCarSetateShowSet(Boolean[][] states) {
        carStateShowSet = states;
    }

    public Boolean[][] getCarStateShowSet() {
        return carStateShowSet;
    }
}
