/*
 * Reads a UTF-8 stream line by line into a buffer; every line, the last included, ends with '\n'
 * whatever line ending it had.
 */
package cn.zendenor.car.utils.java;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileReaderUtils {

	public static StringBuffer getStringFromFile(InputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line).append('\n');
		}
		return sb;
	}
}
