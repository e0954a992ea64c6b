/*
 * Response to a vehicle lookup, which pairs the base status with one Data record in Content. Data
 * carries the owner's phone, a numeric terminal ID, the vehicle number, a password and its own Msg
 * text. toString appends the base status after the Data text, so logs show both.
 */
package cn.zendenor.car.http.Bean;

public class HttpBeanFindCarMSg extends HttpBeanBase {

    /**
     * Null unless setContent runs, for example when the response holds no record. Check it before
     * reading its fields.
     */
    private Data Content;

    public Data getContent() {
        return Content;
    }

    public void setContent(Data content) {
        Content = content;
    }

    @Override
    public String toString() {
        return "HttpBeanFindCarMSg{" +
                "Content=" + Content +
                "}" + super.toString();
    }

    public static class Data {
        private String OwnerPhone;
        /**
         * A long here, while HttpBeanFenceFind holds TerminalID as a String, so values passed
         * between the two need conversion.
         */
        private long TerminalID;
        private String VehicleNo;
        private String PassWord;
        /**
         * Separate from the inherited msg on the outer bean. getResultStr reads only the outer
         * field, so this value never affects it.
         */
        private String Msg;

        public String getOwnerPhone() {
            return OwnerPhone;
        }

        public void setOwnerPhone(String ownerPhone) {
            OwnerPhone = ownerPhone;
        }

        public long getTerminalID() {
            return TerminalID;
        }

        public void setTerminalID(long terminalID) {
            TerminalID = terminalID;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            VehicleNo = vehicleNo;
        }

        public String getPassWord() {
            return PassWord;
        }

        public void setPassWord(String passWord) {
            PassWord = passWord;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String msg) {
            Msg = msg;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "OwnerPhone='" + OwnerPhone + '\'' +
                    ", TerminalID=" + TerminalID +
                    ", VehicleNo='" + VehicleNo + '\'' +
                    ", PassWord='" + PassWord + '\'' +
                    ", Msg='" + Msg + '\'' +
                    '}';
        }
    }
}
