/*
 * Turns the whole message body into a version string using the GBK charset. If that charset is
 * unavailable, the stack trace is printed and Version stays null.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class MessageBeanTerminalVersion extends MessageBean implements Serializable {

    private static final long serialVersionUID = -6621015419178029421L;
    /**
     * GBK 编码的版本字符串
     */
    String Version;

    public MessageBeanTerminalVersion(short message_id, String phone_num, byte[] message_body, short message_body_att,
                                      int messagePackageItem) {
        super(message_id, phone_num, message_body, message_body_att, messagePackageItem);

        try {
            Version = new String(message_body, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getVersion() {
        return Version;
    }

    @Override
    public String toString() {
        return super.toString() + Version.toString();
    };
}
