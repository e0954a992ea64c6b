/*
 * Response to adding a fence, which carries the new CircleID on top of the base status.
 * getResultStr adds texts for codes 6 and 7, which the base table does not cover, and hands every
 * other code to the base lookup.
 */
package cn.zendenor.car.http.Bean;

import java.io.Serializable;

/**
 * 添加围栏返回数据
 */
public class HttpBeanFenceAdd extends HttpBeanBase implements Serializable {
    private long CircleID;

    public void setCircleID(long CircleID) {
        this.CircleID = CircleID;
    }

    public long getCircleID() {
        return CircleID;
    }

    @Override
    public String toString() {
        return "FenceAddBean{" +
                "CircleID=" + CircleID +
                "}" + super.toString();
    }


    @Override
    public String getResultStr() {


        String s;

        // Result is checked before msg here, so a server-supplied msg is ignored for codes 6 and
        // 7. Other codes still prefer msg.
        switch (Result) {
            case 6:
                s = "围栏超过最大设置数";

                break;
            case 7:
                s = "区域外/内只能设一种，若要设置请手动删除之前的";
                break;
            default:
                s = super.getResultStr();


        }
        return s;

    }
}
