/*
 * Holds the status fields that every response bean shares: a numeric Result code, a Cmd value and
 * an optional msg text. getResultStr turns these into a message. Subclasses override it to add
 * their own codes and fall back to this version for the rest.
 */
package cn.zendenor.car.http.Bean;

import java.io.Serializable;

public class HttpBeanBase implements Serializable {

    /**
     * Null unless setMsg is called. When it is non-null, it takes priority over the text derived
     * from the code in getResultStr.
     */
    protected String msg;

    protected int Result;

    protected int Cmd;


    @Override
    public String toString() {
        return "CommonBean{" +
                "Result=" + Result +
                ", Cmd=" + Cmd +
                ",msg" + getResultStr() +
                '}';
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public void setCmd(int Cmd) {
        this.Cmd = Cmd;
    }

    public int getResult() {
        return Result;
    }

    public int getCmd() {
        return Cmd;
    }

    /**
     * @return 网络返回结果
     */
    public String getResultStr() {
        String msg;

        // An explicit msg wins. Otherwise codes 0 to 5 index the fixed list below, so Result 3
        // gives its fourth entry, and any code of 6 or more gives the generic error text.
        if (this.msg != null) {
            msg = this.msg;
        } else {

            String[] res = new String[]{"成功", "失败", "数据访问失败", "无数据", "CMD无法识别", "JSON格式错误"};
            msg = Result < res.length ? res[Result] : "出错";
        }

        return msg;

    }
}
