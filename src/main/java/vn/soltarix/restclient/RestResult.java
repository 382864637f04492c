package vn.soltarix.restclient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Class chứa kết quả khi reponse về
 * 
 */
public class RestResult {

	private String resultStr;
	private HttpURLConnection conn;
	private IJsonParser jsonParser;
	private InputStream inputStream;
	private int statusCode;

	/**
	 * Holds one HTTP response: status, headers and a body stream taken from the connection, read
	 * at most once and kept as a string after the first text read.
	 */
	public RestResult(HttpURLConnection conn, IJsonParser jsonParser)
			throws IOException {
		this.conn = conn;
		this.jsonParser = jsonParser;

		// A second getResponseCode call is made when the first throws. If it throws again, the
		// IOException leaves the constructor.
		try {
			statusCode = conn.getResponseCode();
		} catch (IOException e) {
			statusCode = conn.getResponseCode();
		}
		// A status outside 2xx takes getErrorStream, which HttpURLConnection may return as null.
		// The text readers then return null.
		if (statusCode < HttpURLConnection.HTTP_OK || statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
			inputStream = conn.getErrorStream();
		} else {
			inputStream = conn.getInputStream();
		}
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isOk() {
		return statusCode == HttpURLConnection.HTTP_OK;
	}

	public boolean isCreated() {
		return statusCode == HttpURLConnection.HTTP_CREATED;
	}

	public boolean isNoContent(){
		return statusCode == HttpURLConnection.HTTP_NO_CONTENT;
	}
	
	public boolean isAccepted(){
		return statusCode == HttpURLConnection.HTTP_ACCEPTED;
	}
	
	public boolean isNotModified() {
		return statusCode == HttpURLConnection.HTTP_NOT_MODIFIED;
	}

	public boolean isBadRequest() {
		return statusCode == HttpURLConnection.HTTP_BAD_REQUEST;
	}

	public boolean isNotFound() {
		return statusCode == HttpURLConnection.HTTP_NOT_FOUND;
	}

	/**
	 * lấy tất cả các header từ Response
	 */
	public Map<String, List<String>> getHeaders() {
		return this.conn.getHeaderFields();
	}

	/**
	 * lấy header với key
	 */
	public String getHeader(String name) {
		return conn.getHeaderField(name);
	}

	public String getContentType() {
		return conn.getContentType();
	}

	public int getContentLength() {
		return conn.getContentLength();
	}

	public boolean getAllowUserInteraction() {
		return conn.getAllowUserInteraction();
	}

	public String getContentEncoding() {
		return getContentEncoding(null);
	}

	/**
	 * The charset comes from Content-Type, e.g. "application/json; charset=utf-8" gives "utf-8";
	 * Content-Encoding names a compression, not a charset. The prefix match ignores case but the
	 * value keeps it. With no charset, defCharset comes back unchanged.
	 */
	public String getContentEncoding(String defCharset) {
		String contentType = conn.getContentType();
		if (contentType != null) {
			String[] values = contentType.split(";");
			for (String value : values) {
				value = value.trim();
				if (value.toLowerCase().startsWith("charset=")) {
					defCharset = value
							.substring("charset=".length());
					break;
				}
			}
		}
		return defCharset;
	}

	public InputStream getInputStream() {
		return this.inputStream;
	}

	// ************************* Deal with reponse as object
	// *******************//

	public <T> T parse(Class<T> modelClass) throws IOException {
		String json = asString();
		return this.jsonParser.toObject(json, modelClass);
	}

	/**
	 * Convert nhanh modle List<modelClass>
	 */
	public <T> T parse(Class<T> baseClass, Class<?>... paramClass)
			throws IOException {
		return this.jsonParser.toObject(asString(), baseClass, paramClass);
	}

	/**
	 * Ghi dữ liệu được trả về vào file
	 */
	public void writeTo(File file) throws WriteException {
		try {
			writeTo(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			throw new WriteException(
					"The output file not found, write to file failed!", e);
		}

	}

	/**
	 * Ghi dữ liệu được trả ra dòng dữ liệu
	 */
	public void writeTo(OutputStream outputStream) throws WriteException {
		int len;
		try {
			byte[] buf = new byte[1024];
			while ((len = inputStream.read(buf)) > 0) {
				outputStream.write(buf, 0, len);
			}
			outputStream.flush();
		} catch (IOException ex) {
			throw new WriteException(
					"Unnable to write response data to output stream!", ex);
		} finally {
			close();
			try {
				outputStream.close();
			} catch (IOException e) {
			}

		}
	}

	public <T> List<T> asList(Class<T> clazz) throws IOException {
		return this.jsonParser.toList(asString(), clazz);
	}

	public <T> T[] asArray(Class<T> clazz) throws IOException {
		return this.jsonParser.toArray(asString(), clazz);
	}

	/**
	 * The numeric parsers take the whole body untrimmed, so a trailing newline or blank makes them
	 * throw NumberFormatException.
	 */
	public int asInt() throws IOException {
		return Integer.parseInt(asString());
	}

	public long asLong() throws IOException {
		return Long.parseLong(asString());
	}

	public double asDouble() throws IOException {
		return Double.parseDouble(asString());
	}

	public float asFloat() throws IOException {
		return Float.parseFloat(asString());
	}

	/**
	 * An empty body makes charAt(0) throw StringIndexOutOfBoundsException.
	 */
	public char asCharacter() throws IOException {
		return asString().charAt(0);
	}

	/**
	 * Only "true", in any case, gives true. Any other body, including null, gives false.
	 */
	public boolean asBoolean() throws IOException {
		return Boolean.parseBoolean(asString());
	}

	public short asShort() throws IOException {
		return Short.parseShort(asString());
	}

	public byte asByte() throws IOException {
		return Byte.parseByte(asString());
	}

	public String asString() throws IOException {
		String charset = getContentEncoding("UTF-8");
		return readAsString(charset);
	}

	/**
	 * The first successful read is cached, so the charset from the first call decides the text.
	 * Later calls ignore their charset.
	 */
	public String readAsString(String charset) throws IOException {
		if (inputStream == null) {
			return null;
		}
		if (resultStr == null) {
			resultStr = readAsString(inputStream, charset);
		}
		return resultStr;
	}

	/**
	 * Đọc dữ liệu trả về dưới dạng chuỗi
	 */
	public static String readAsString(InputStream stream, String charset)
			throws IOException {
		int numRead = 0;
		char[] buffer = new char[2048];
		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(stream, charset);
		while ((numRead = reader.read(buffer, 0, buffer.length)) > 0) {
			builder.append(buffer, 0, numRead);
		}
		return builder.toString();
	}

	public CookieResults getCookies() {
		// The map key is matched exactly. With no Set-Cookie header, null is passed on.
		List<String> cookieStr = getHeaders().get("Set-Cookie");
		return CookieResults.parse(cookieStr);
	}

	/**
	 * Đóng dòng dữ liệu trả về
	 */
	public void close() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		conn.disconnect();
	}
}
