package cn.zendenor.car.http.taobao;

import cn.zendenor.car.http.Bean.HttpBeanFindCarMSg;
import cn.zendenor.car.utils.java.HttpGetUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * SMS through the gateway that the fht.sms system property names. With none set there is no
 * gateway, and no message goes out.
 * <p>
 * The request is GET &lt;gateway&gt;?phone=&lt;11 digits&gt;&amp;text=&lt;message&gt;. The gateway
 * answers {"code":0} when it sends the message and a nonzero code, with "msg", when it refuses.
 */
public class HttpAliAaYu {
	private static final String GATEWAY = System.getProperty("fht.sms");
	private static final Random RANDOM = new Random();

	/**
	 * Sends a random four-digit code to the phone.
	 *
	 * @return the code when the gateway accepted it, 0 when it refused, -1 on a network error
	 */
	public static Integer sendVerfyCode(String phone) {
		int code = 1000 + RANDOM.nextInt(9000);
		try {
			return send(phone, "您的验证码是" + code + "，请勿告诉他人。") ? code : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Sends the car's login details to its owner's phone.
	 *
	 * @return whether the gateway accepted the message
	 */
	public static boolean sendCarMsg(HttpBeanFindCarMSg.Data data) throws Exception {
		return send(data.getOwnerPhone(), "车辆" + data.getVehicleNo() + "(设备号" + data.getTerminalID() + ")的登录密码是"
				+ data.getPassWord());
	}

	private static boolean send(String phone, String text) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("text", text);
		String result = HttpGetUtils.submitGet(GATEWAY, params);
		return JSONObject.parseObject(result).getIntValue("code") == 0;
	}
}
