package vn.soltarix.restclient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request: opens the connection to the url and hands it to RestResult.
 */
public class RestRequest {

	private final HttpURLConnection conn;
	private final IJsonParser jsonParser;

	public RestRequest(String url, IJsonParser jsonParser) throws IOException {
		this.conn = (HttpURLConnection) new URL(url).openConnection();
		this.jsonParser = jsonParser;
	}

	/**
	 * A null value sends no header.
	 */
	public RestRequest header(String name, String value) {
		if (value != null) {
			conn.setRequestProperty(name, value);
		}
		return this;
	}

	public RestResult get() throws IOException {
		return new RestResult(conn, jsonParser);
	}

	/**
	 * Posts the form body (key=value pairs joined with '&'); a null form sends an empty body.
	 */
	public RestResult post(String form) throws IOException {
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream output = conn.getOutputStream();
		try {
			if (form != null) {
				RestfulUtils.write(form, output);
			}
		} finally {
			output.close();
		}
		return new RestResult(conn, jsonParser);
	}
}
