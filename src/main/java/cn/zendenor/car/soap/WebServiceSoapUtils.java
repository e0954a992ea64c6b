package cn.zendenor.car.soap;

/**
 * The SOAP client WebServiceUtils picks for an index past URL_LOAD. The code names no SOAP
 * address, and R.array.service_list lists only URL_LOAD's platform, so no index reaches it.
 */
public class WebServiceSoapUtils {

	public static WebServiceInterface getInstance(int index) {
		return null;
	}
}
