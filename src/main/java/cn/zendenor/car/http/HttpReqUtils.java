/*
 * Builds JSON command objects, each tagged with a numeric Cmd from 1 to 5, for adding, deleting
 * and listing fences, changing the owner phone and querying a terminal. Every builder parses the
 * terminal id as a long, so a non-numeric id throws NumberFormatException.
 */
package cn.zendenor.car.http;

import com.alibaba.fastjson.JSONObject;

public class HttpReqUtils {
	public static JSONObject fenceAdd(String terminalId,String name, double lat,double lon,int rad,int areaType)
	{
		JSONObject jo = new JSONObject();
		jo.put("Cmd", 1);
		JSONObject content = new JSONObject();
		content.put("TerminalID", Long.parseLong(terminalId));
		// Coordinates go out as degrees times one million, truncated toward zero: 31.1234567
		// becomes 31123456.
		content.put("Latitude", (int)(lat*1000000));
		content.put("Longitude", (int)(lon*1000000));
		content.put("AreaType", areaType);
		content.put("Name", name);
		content.put("Radius", rad);
		// Only this command nests its fields under Content; the others put them at the top level.
		jo.put("Content", content);
		return jo;
	}

	public static JSONObject fenceDel(String terminalId,long CircleID)
	{
		JSONObject jo = new JSONObject();
		jo.put("Cmd", 2);
		jo.put("CircleID", CircleID);
		jo.put("TerminalID", Long.parseLong(terminalId));
		return jo;
	}

	public static JSONObject fenceFind(String terminalId)
	{
		JSONObject jo = new JSONObject();
		jo.put("Cmd", 3);
		jo.put("TerminalID", Long.parseLong(terminalId));
		return jo;
	}
	/**
	 * 修改车机主手机
	 */
	public static JSONObject modifyOwnerPhone(String terminalId,String ownerPhone)
	{
		JSONObject jo = new JSONObject();
		jo.put("Cmd", 4);
		jo.put("TerminalID", Long.parseLong(terminalId));
		jo.put("OwnerPhone", ownerPhone);
		return jo;
	}
	
	/**
	 * 查询车机信息
	 */
	public static JSONObject findCarMsg(String terminalId)
	{
		JSONObject jo = new JSONObject();
		jo.put("Cmd", 5);
		jo.put("TerminalID", Long.parseLong(terminalId));
		return jo;
	}
}
