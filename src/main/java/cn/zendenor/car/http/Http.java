package cn.zendenor.car.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Plain HTTP calls that return the response body as UTF-8 text. A status other than 2xx, like a
 * connection failure, throws an IOException.
 */
public class Http {
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * GET with the parameters URL-encoded into the query. params may be null, and null values are
	 * left out.
	 */
	public static String get(String url, Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		if (params != null) {
			char separator = url.contains("?") ? '&' : '?';
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					separator = '&';
				}
			}
		}
		return request(sb.toString(), null, null);
	}

	public static String post(String url, String json) throws IOException {
		return request(url, "application/json; charset=UTF-8", json.getBytes("UTF-8"));
	}

	/**
	 * Sends the bytes put into the buffer so far. The buffer arrives unflipped, with its position
	 * after the last byte written.
	 */
	public static String post(String url, IoBuffer buffer) throws IOException {
		buffer.flip();
		byte[] body = new byte[buffer.remaining()];
		buffer.get(body);
		return request(url, "application/octet-stream", body);
	}

	private static String request(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int len;
				while ((len = in.read(b)) != -1) {
					result.write(b, 0, len);
				}
				return result.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
