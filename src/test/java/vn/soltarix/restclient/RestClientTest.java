package vn.soltarix.restclient;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import vn.evvimex.muott.common.factory.AbstractFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RestClientTest {

    @Test
    public void valuesAreEncodedByCharset() {
        assertEquals("a%20b%2Bc", RestfulUtils.encodeURI("a b+c"));
        assertEquals("a+b", RestfulUtils.encodeURI("a b", "ISO-8859-1"));
        assertThrows(EncodeException.class, () -> RestfulUtils.encodeURI("a", "no-such-charset"));
        assertEquals("1000", RestfulUtils.objectToString(new Date(1000)));
    }

    @Test
    public void pathsAndParametersAreJoined() {
        assertEquals("http://h/a/b", RestfulUtils.compileUrl("http://h", "/a", "b"));
        assertEquals("/a/b", RestfulUtils.buildRoutePath(Arrays.asList("a", "/b")));
        Map<String, String> pairs = new LinkedHashMap<>();
        assertNull(RestfulUtils.buildKeyPair(pairs, "&"));
        pairs.put("a", "1");
        pairs.put("b", null);
        assertEquals("a=1&b", RestfulUtils.buildKeyPair(pairs, "&"));
        assertEquals("", RestfulUtils.buildQueryParams(new Hashtable<String, String>()));
    }

    @Test
    public void resultReadsTheBodyByItsCharset() throws IOException {
        RestResult ok = result(200, "application/json; Charset=UTF-8", "{\"id\":\"7\"}");
        assertEquals("UTF-8", ok.getContentEncoding("x"));
        assertEquals("7", ok.parse(Map.class).get("id"));
        assertEquals("x", result(200, null, "").getContentEncoding("x"));
        assertTrue(result(200, null, "TRUE").asBoolean());
        assertTrue(result(201, null, "true").asBoolean());
        assertFalse(result(404, null, "true").asBoolean());
        assertEquals("s=1; t=2", CookieResults.parse(Arrays.asList("s=1; Path=/", "t=2")).toHeader());
    }

    /** Its body is sent as Content-Encoding identity; its error stream is null, as HttpURLConnection's may be. */
    private static RestResult result(int status, String contentType, String body) throws IOException {
        return new RestResult(new HttpURLConnection(null) {
            public int getResponseCode() { return status; }
            public InputStream getInputStream() { return new ByteArrayInputStream(body.getBytes()); }
            public String getContentType() { return contentType; }
            public String getContentEncoding() { return "identity"; }
            public void disconnect() { }
            public boolean usingProxy() { return false; }
            public void connect() { }
        }, AbstractFactory.PARSER);
    }
}
