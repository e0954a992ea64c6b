/*
 * Sends terminal-management requests to a web service through one shared instance whose base URL
 * is static. Each getInstance overload sets that URL, except the Context one, which fills it only
 * when unset, so the latest call decides the server for all later requests. Most methods GET base
 * URL plus an endpoint name and read RValue from the first object of a JSON array reply; cmdJson
 * and SendAuth POST instead and map the reply onto a class.
 */
package cn.zendenor.car.http;

import android.content.Context;

import cn.zendenor.car.http.Bean.HttpBeanBase;
import cn.zendenor.car.socket.utils.ByteUtils;
import cn.zendenor.car.utils.android.PackageUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.apache.mina.core.buffer.IoBuffer;

public class HttpUtils {
	private static HttpUtils utils = new HttpUtils();
	private static String SERVICE_URL;

	private static void printLog(Object obj) {
		System.out.println("HttpUtils:" + obj.toString());
		
	}

	public static HttpUtils getInstance(Context context) {
		if (SERVICE_URL == null)
			SERVICE_URL = "http://" + PackageUtils.getMeta(context, "BMOB_CHANNEL") + ":8667/";
		return utils;
	}

	/**
	 * 服务接口获取方法对象
	 */
	public static HttpUtils getInstance() {
		SERVICE_URL = cn.zendenor.car.soap.WebServiceHttpUtils.Constant.URL_FHTGB;
		return utils;
	}
	public static HttpUtils getInstance(String url) {
		SERVICE_URL = url;
		return utils;
	}
	/**
	 * 激活车机
	 */
	public int getRegister(String name, String pd) throws Exception {
		// 注册车机
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", name);
		para.put("SecurityCode", pd);
		String reString = Http.get(SERVICE_URL + "ActiveTerminalID", para);
		com.alibaba.fastjson.JSONArray ja = JSONObject.parseArray(reString);
		// getInteger yields null when RValue is missing and unboxing that throws, whereas
		// getIntValue below gives 0.
		return ((JSONObject) ja.get(0)).getInteger("RValue");
	}

	/**
	 * 更新车机绑定的手机卡号
	 * 
	 * @param simNo
	 *            手机号或卡号
	 */
	public int UpdateCarSim(String terminalID, String simNo) {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", terminalID);
		para.put("SimNo", simNo);
		try {
			String reString = Http.get(SERVICE_URL + "UpdateSimNo", para);
			com.alibaba.fastjson.JSONArray ja = JSONObject.parseArray(reString);
			return ((JSONObject) ja.get(0)).getIntValue("RValue");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 更新车机名称和密码
	 */
	public int UpdateCarNamePassword(String TerminalID, String NewName, String newPwd) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", TerminalID);
		para.put("NewPwd", newPwd);
		para.put("NewName", NewName);
		try {
			String reString = Http.get(SERVICE_URL + "UpdatePwdAndUserName", para);
			com.alibaba.fastjson.JSONArray ja = JSONObject.parseArray(reString);
			return ((JSONObject) ja.get(0)).getInteger("RValue");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 修改车机密码
	 */
	public boolean UpdateCarPwd(String carID, String oldPwd, String newPwd) throws Exception {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("TerminalID", carID);
		para.put("NewPwd", newPwd);
		try {
			String reString = Http.get(SERVICE_URL + "UpdateCarPwd", para);
			// True only when the body is longer than one character and ends with true; anything
			// else, errors included, gives false.
			if (reString.length() > 1 && reString.endsWith("true"))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 下发控制指令
	 */
	public <T> T cmdJson(JSONObject jsonObject, Class<T> clazz) throws Exception {
		// The JSON is posted as its string form and the reply parsed straight into clazz.
		String reString = Http.post(SERVICE_URL + "Cmd", jsonObject.toJSONString());
		return JSONObject.parseObject(reString, clazz);
	}

	/**
	 * 车机认证
	 */
	public HttpBeanBase SendAuth(String terminal, String phone, String imagePath) throws Exception {

		// Body is the ASCII bytes of terminal, then phone, then the raw image file, with no
		// separators; 101 KB is only the starting size since the buffer grows.
		IoBuffer buffer = IoBuffer.allocate(101 * 1024).setAutoExpand(true);
		byte[] tbs =ByteUtils.getArrayByASCiString(terminal);
		byte[] tps = ByteUtils.getArrayByASCiString(phone);
		buffer.put(tbs);
		buffer.put(tps);
		FileInputStream fis = new FileInputStream(new File(imagePath));
		byte[] ba =new byte[1024];
		try {
			int len;
			while ((len = fis.read(ba, 0, ba.length)) != -1)
			{
				buffer.put(ba, 0, len);
			}
		} finally {
			// Closing in finally releases the file even if a read throws.
			fis.close();
		}
		String reString = Http.post(SERVICE_URL + "ReInformation", buffer);
		return JSONObject.parseObject(reString, HttpBeanBase.class);
	}

}
