package vn.soltarix.restclient;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookies of a response, name to value, in the order the Set-Cookie headers came.
 */
public class CookieResults {

	private final Map<String, String> cookies = new LinkedHashMap<String, String>();

	/**
	 * Only the name=value part before the first ';' of each header is kept. A null list gives no
	 * cookies.
	 */
	public static CookieResults parse(List<String> setCookies) {
		CookieResults results = new CookieResults();
		if (setCookies != null) {
			for (String header : setCookies) {
				String pair = header.split(";", 2)[0];
				int eq = pair.indexOf('=');
				if (eq > 0) {
					results.cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
		return results;
	}

	/**
	 * The value of a Cookie request header, e.g. "a=1; b=2"; null when there are no cookies.
	 */
	public String toHeader() {
		return cookies.isEmpty() ? null : RestfulUtils.buildKeyPair(cookies, "; ");
	}
}
