package cn.zendenor.car.utils.java;

import cn.zendenor.car.http.Http;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class HttpGetUtils {

	/**
	 * GET with URL-encoded parameters; returns the body. params may be null. The exceptions
	 * declared are the ones the callers catch: a slow server gives SocketTimeoutException, any other
	 * failure IOException, and XmlPullParserException is never thrown by a plain GET.
	 */
	public static String submitGet(String url, Map<String, String> params) throws SocketTimeoutException, IOException,
			XmlPullParserException {
		return Http.get(url, params);
	}
}
