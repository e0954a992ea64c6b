/*
 * Reverse geocodes a point through an HTTP GET to the Aliyun regeocoding service. The lat,lng pair
 * goes into the URL, and the returned JSON is reduced to one address string. getGeoCodePoi parses
 * each addrList entry into an ALiBean, indexes the entries by type, and builds text from the
 * street entry, then the doorPlate entry, then the poi entry, taking the first one whose status is
 * 1.
 */
package cn.zendenor.car.map.geocode;

import cn.zendenor.car.utils.java.HttpGetUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ALiYunGeoCode {


	private static final String PARENTROOT = "http://gc.ditu.aliyun.com/regeocoding?type=111&l=";

	/**
	 * Network errors from HttpGetUtils propagate to the caller; a null body yields "".
	 */
	public static String getAddress(double lat,double lng) throws Exception {
			String url = getUrl(lat,lng);
			String result = getJsonUrlResult(url);
		return getGeoCodePoi(result);
	}

	/**
	 * Builds one string per addrList entry: admName with commas removed, followed by name.
	 */
	private static String[] getGeoCode(String line){
		String[] addS = null;
		if(line == null){
			return null;
		}else{
			JSONArray ja = (JSONArray) JSONObject.parseObject(line).get("addrList");
			addS = new String[ja.size()];
			for(int i = 0;i<ja.size();i++){
				JSONObject jt = (JSONObject) ja.get(i);
				String s = ((String) jt.get("admName")).replace(",", "");
				String name = (String) jt.get("name");
				addS[i] = s+name;
			}
		}
		return addS;
	}
	
	private static String getGeoCodePoi(String line){
		String s = "";
		if(line == null){
			return s;
		}else{
			JSONObject jo = JSONObject.parseObject(line);
			if (jo==null){
			    return s;
			}
			JSONArray ja = (JSONArray) jo.get("addrList");
			StringBuilder sb = new StringBuilder();
			// Entries are keyed by type, so when two entries share a type the later one wins.
			Map<String, ALiBean> aMap = new HashMap<String, ALiYunGeoCode.ALiBean>();
			// The ja != null check means a missing addrList skips the loop, nothing matches below,
			// and "" is returned.
			for(int i = 0; ja != null && i<ja.size();i++){
				ALiBean aBean = JSONObject.parseObject(ja.getString(i), ALiBean.class);
				aMap.put(aBean.getType(), aBean);
			}

			ALiBean aBean = aMap.get("street");
			// A street entry with status 1 gives admName+name. A poi distance is added only when
			// it is not -1; for example, a poi named X at distance 120 adds "距X120米".
			if (aBean != null && aBean.getStatus() == 1){
				sb.append(aBean.getAdmName() + aBean.getName());
				ALiBean aBean2 = aMap.get("poi");
				if (aBean2 != null && aBean2.getDistance() !=-1){
					sb.append("距"+ aBean2.getName() + aBean2.getDistance() + "米");
				}
			} else {
				// Used only when the street entry is missing or its status is not 1; it builds the
				// text the same way.
				aBean = aMap.get("doorPlate");
				if (aBean != null && aBean.getStatus() == 1){
					sb.append(aBean.getAdmName() + aBean.getName());
					ALiBean aBean2 = aMap.get("poi");
					if (aBean2 != null && aBean2.getDistance() !=-1){
						sb.append("距"+ aBean2.getName()  + aBean2.getDistance() + "米");
					}
				} else {
					// The last fallback needs the poi status to be 1 but does not check for
					// distance -1, so "-1米" can appear. When nothing matches, the result is "".
					ALiBean aBean2 = aMap.get("poi");
					if (aBean2 != null && aBean2.getStatus() == 1){
						sb.append(aBean2.getAdmName() + "距" + aBean2.getName() + aBean2.getDistance() + "米");
					}
				}
			}
			s=sb.toString();
		
		}
		return s;
	}
	
	private static  String getJsonUrlResult(String url) throws Exception{
		return HttpGetUtils.submitGet(url, null);
	}

	private static  String getUrl(double lat,double lng){
		return PARENTROOT+lat+","+lng;
	}
	
	/**
	 * fastjson fills these fields through the setters, matching the JSON keys type, status, name,
	 * admCode, admName and distance.
	 */
	static class ALiBean{
		private String type;
		private int status;
		private String name;
		private String admCode;
		private String admName;
		private int distance;
		public String getAdmCode() {
			return admCode;
		}
		public String getAdmName() {
			// Removes every comma from admName before returning it, so the name joins directly to
			// the following text.
			return admName.replace(",", "");
		}
		public int getDistance() {
			return distance;
		}
		public String getName() {
			return name;
		}
		public int getStatus() {
			return status;
		}
		public String getType() {
			return type;
		}
		public void setAdmCode(String admCode) {
			this.admCode = admCode;
		}
		public void setAdmName(String admName) {
			this.admName = admName;
		}
		public void setDistance(int distance) {
			this.distance = distance;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public void setType(String type) {
			this.type = type;
		}
		@Override
		public String toString() {
			return "ALiBean [type=" + type + ", status=" + status + ", name="
					+ name + ", admCode=" + admCode + ", admName=" + admName
					+ ", distance=" + distance + "]";
		}
		
	}
}
