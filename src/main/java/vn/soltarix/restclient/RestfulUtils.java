package vn.soltarix.restclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Class cung cấp các phương thức mã hóa và ghép địa chỉ cho request
 * </p>
 * 
 */
public class RestfulUtils {
	public static final String CHARSET_UTF8 = "utf-8";

	/**
	 * Encode URI to charset UTF-8
	 */
	public static String encodeURI(String value) {
		return encodeURI(value, CHARSET_UTF8);
	}

	/**
	 * Encode URI with charset is specified
	 */
	public static String encodeURI(String value, String charset) {
		// URLEncoder writes spaces as '+'. For UTF-8 they become "%20", while a literal '+' was
		// already "%2B". So "a b+c" gives "a%20b%2Bc". Other charsets keep '+'. Any failure,
		// including an unsupported charset, comes out as EncodeException.
		try {
			String result = URLEncoder.encode(value, charset);
			if (CHARSET_UTF8.equalsIgnoreCase(charset)) {
				result = result.replace("+", "%20");
			}
			return result;
		} catch (Exception e) {
			throw new EncodeException("Encode request failed!", e);
		}
	}

	/**
	 * A Date becomes its epoch milliseconds, so 1000 ms gives "1000". Strings and non-wrapper
	 * objects are URL-encoded. Numbers, booleans and chars are left as toString gives them. A null
	 * value throws NullPointerException.
	 */
	public static String objectToString(Object value, String encoding) {
		String str;
		if (value instanceof Date) {
			Date date = (Date) value;
			str = String.valueOf(date.getTime());
		} else {
			str = value.toString();
			if (value instanceof String || !isOriginalDataType(value)) {
				str = encodeURI(str, encoding);
			}
		}
		return str;
	}

	public static String objectToString(Object value) {
		return objectToString(value, CHARSET_UTF8);
	}

	/**
	 * Check if object is one of orginal data type on java
	 */
	public static boolean isOriginalDataType(Object value) {
		return value instanceof Long || value instanceof Integer
				|| value instanceof Character || value instanceof Byte
				|| value instanceof Double || value instanceof String
				|| value instanceof Short || value instanceof Float
				|| value instanceof Boolean;
	}

	/**
	 * Ghép hai đường dẫn lại với nhau, có tự động thêm dấu "/" vào giữa
	 */
	public static String compileUrl(String path1, String path2) {
		if (path2 == null) {
			return path1;
		}
		String s = path2.trim();
		if ("".equals(s) || s.equals("/")) {
			return path1;
		}
		if (s.startsWith("/")) {
			s = s.substring(1, s.length());
		}
		if (!path1.endsWith("/")) {
			path1 += "/";
		}
		return path1 + s;
	}

	/**
	 * Ghép nhiều đường dẫn lại với nhau, có tự động thêm dấu "/" vào giữa
	 */
	public static String compileUrl(String path, String... paths) {
		for (String p : paths) {
			path = compileUrl(path, p);
		}
		return path;
	}

	/**
	 * Convert UTF8 to ISO-8859-1
	 */
	public static String utf8ToISO88591(String sInput) {
		try {

			return new String(sInput.getBytes("UTF-8"), "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(
					"Can not convert file as charset iso-8859-1", e);
		}
	}

	/**
	 * "a" and "/b" give "/a/b". An empty collection gives "".
	 */
	public static String buildRoutePath(Collection<String> routes) {
		StringBuilder builder = new StringBuilder();
		for (String value : routes) {
			if (!value.startsWith("/")) {
				builder.append('/');
			}
			builder.append(value);
		}
		return builder.toString();
	}

	/**
	 * Keys follow the map's iteration order and nothing is encoded. A null value leaves the key
	 * alone, so a=1, b=null with "&" gives "a=1&b". An empty map returns null, not "".
	 */
	public static String buildKeyPair(Map<String, String> params, String separator) {
		String result = null;
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String val = params.get(key);
			if (result == null) {
				result = key;
			} else {
				result += separator + key;
			}
			if (val != null) {
				result += "=" + val;
			}
		}
		return result;
	}

	/**
	 * Pairs come in Hashtable enumeration order, not insertion order, and values are not encoded.
	 * Nothing written gives "", not "?".
	 */
	public static String buildQueryParams(Hashtable<String, String> params) {
		Enumeration<String> keys = params.keys();
		StringBuilder queryParms = new StringBuilder("?");
		boolean isBegin = true;
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			String value = params.get(key);
			if (value != null) {
				if (isBegin) {
					isBegin = false;
				} else {
					queryParms.append("&");
				}
				queryParms.append(key).append("=").append(value);
			}
		}
		return queryParms.length() > 1 ? queryParms.toString() : "";
	}

	/**
	 * Closes input when done or on failure. output stays open and unflushed.
	 */
	public static void write(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		try {
			int len;
			while ((len = input.read(buffer, 0, buffer.length)) > 0) {
				output.write(buffer, 0, len);
			}
		} finally {
			input.close();
		}
	}

	/**
	 * Writes UTF-8 bytes. output is neither flushed nor closed.
	 */
	public static void write(String input, OutputStream output)
			throws IOException {
		byte[] utf8Bytes = input.getBytes("UTF8");
		output.write(utf8Bytes, 0, utf8Bytes.length);
	}

	public static void write(byte[] bytes, OutputStream output)
			throws IOException {
		output.write(bytes, 0, bytes.length);
	}

	/**
	 * The date is written as its epoch milliseconds in decimal text.
	 */
	public static void write(Date date, OutputStream output) throws IOException {
		String dateStr = String.valueOf(date.getTime());
		write(dateStr, output);
	}
}
