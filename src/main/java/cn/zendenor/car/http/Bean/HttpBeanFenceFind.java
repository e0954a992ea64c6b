/*
 * Response to a fence query: a terminal ID plus a list of ContentEntity records, one per fence,
 * each with a position, area type, radius, CircleID and name. It adds no code texts, so
 * getResultStr comes straight from the base class. toString prints only the terminal and the list,
 * not the inherited status fields.
 */
package cn.zendenor.car.http.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 围栏查询
 */
public class HttpBeanFenceFind extends HttpBeanBase implements Serializable {
    private String TerminalID;
    /**
     * Stays null unless setContent is called, so callers should check it before iterating.
     */
    private List<ContentEntity> Content;

    public void setTerminalID(String TerminalID) {
        this.TerminalID = TerminalID;
    }

    public void setContent(List<ContentEntity> Content) {
        this.Content = Content;
    }

    public String getTerminalID() {
        return TerminalID;
    }

    public List<ContentEntity> getContent() {
        return Content;
    }

    @Override
    public String toString() {
        return "FenceFind{" +
                "TerminalID='" + TerminalID + '\'' +
                ", Content=" + Content +
                '}';
    }


    /**
     * One fence as returned by the query. Latitude and Longitude are plain ints with no conversion
     * here, so whatever scale the server uses passes through unchanged.
     */
    public static class ContentEntity implements Serializable {
        private int Latitude;
        private int Longitude;
        private int AreaType;
        private int Radius;// 半径
        /**
         * Held as a long, the same type HttpBeanFenceAdd uses for its CircleID. Keep the two in
         * step if either changes.
         */
        private long CircleID;
        private String Name;

        public long getCircleID() {
            return CircleID;
        }

        public void setCircleID(long circleID) {
            CircleID = circleID;
        }

        @Override
        public String toString() {
            return "ContentEntity{" +
                    "Latitude=" + Latitude +
                    ", Longitude=" + Longitude +
                    ", AreaType=" + AreaType +
                    ", Radius=" + Radius +
                    ", CircleID=" + CircleID +
                    ", Name='" + Name + '\'' +
                    '}';
        }

        public void setLatitude(int Latitude) {
            this.Latitude = Latitude;
        }

        public void setLongitude(int Longitude) {
            this.Longitude = Longitude;
        }

        public void setAreaType(int AreaType) {
            this.AreaType = AreaType;
        }

        public void setRadius(int Radius) {
            this.Radius = Radius;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getLatitude() {
            return Latitude;
        }

        public int getLongitude() {
            return Longitude;
        }

        public int getAreaType() {
            return AreaType;
        }

        public int getRadius() {
            return Radius;
        }


        public String getName() {
            return Name;
        }
    }
}
