/*
 * Reverse geocodes a point through the Tencent map geocoder web service. It builds the request
 * URL, fetches the JSON response and, on success, returns the province, then the city, then the
 * recommended formatted address. Any other status or any exception is turned into one of two fixed
 * error strings, so the method returns text instead of throwing.
 */
package cn.zendenor.car.map.geocode;

import android.util.Log;

import cn.zendenor.car.utils.java.HttpGetUtils;

import com.alibaba.fastjson.JSONObject;

public class TencentGeocoding {

	/**
	 * The base host comes from the system property fht.geocoder, with apis.map.qq.com as the
	 * fallback. It is read once when the class loads, so setting the property later has no effect.
	 */
	private static final String PARENTROOT = System.getProperty("fht.geocoder", "https://apis.map.qq.com/") + "ws/geocoder/v1/?key=YOUR_TENCENT_MAP_KEY&location=";

	private static String getUrl(double lat, double lng) {
		return PARENTROOT + lat + "," + lng;
	}

	public static String getAddress(double lat, double lng) {
		String address = "";
		try {
			String url = getUrl(lat, lng);
			String result = HttpGetUtils.submitGet(url, null);
			JSONObject response = (JSONObject) JSONObject.parse(result);
			int status = response.getIntValue("status");
			// Only status 0 builds an address. For example, province "A", city "B" and recommend
			// "C" give "ABC".
			if (status == 0) {
				JSONObject resultObject = (JSONObject) response
						.get("result");
				JSONObject formattedAddresses = (JSONObject) resultObject
						.get("formatted_addresses");
				address = formattedAddresses.getString("recommend");
				JSONObject addressComponent = (JSONObject) resultObject
						.get("address_component");
				address = addressComponent.getString("province")
						+ addressComponent.getString("city") + address;

			} else {
				address = "转换异常2";
			}
		} catch (Exception e) {
			Log.e("dd", e.toString());
			address = "转换异常1";
			e.printStackTrace();
		}
		return address;
	}

}
