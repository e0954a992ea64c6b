/*
 * Chooses the shared web-service client from one combined index and stores it in a static field,
 * so the no-argument getInstance returns null until getInstance(index) has run.
 */
package cn.zendenor.car.soap;

/**
 * 调用WebService的打包工具类，一般只需要调用该工具类，就能通过web service请求或获取数据
 */
public class WebServiceUtils {

	static WebServiceInterface utils;

	public static WebServiceInterface getInstance() {
		return utils;
	}

	/**
	 * 当index在HTTP数组的时候，用WebServiceHttpUtils,当index在SOAP数组的时候，用WebServiceSoapUtils.
	 */
	public static WebServiceInterface getInstance(int index) {
		int length=WebServiceHttpUtils.URL_LOAD.length;
		// With three HTTP URLs, index 1 gives HTTP client 1 and index 4 gives SOAP client 1.
		if(index<length){
			utils=WebServiceHttpUtils.getInstance(index);
		}else{
			utils=WebServiceSoapUtils.getInstance(index-length);
		}
		return utils;
	}
}
