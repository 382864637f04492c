/*
 * Base of the service factories. send turns name, value pairs into a GET or POST request and adds
 * the cookie header. It turns a failed answer into a ServiceException carrying the status and the
 * code field of the error body. The shared Gson-based PARSER reads the answers and is also used
 * elsewhere for plain JSON lists.
 */
package vn.evvimex.muott.common.factory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import vn.soltarix.restclient.IJsonParser;
import vn.soltarix.restclient.RestRequest;
import vn.soltarix.restclient.RestResult;
import vn.soltarix.restclient.RestfulUtils;

/**
 * Sends the factories' requests through the REST client to the server whose base address is the
 * system property SERVER_PROPERTY.
 */
public abstract class AbstractFactory {
    public static final String SERVER_PROPERTY = "instalike.server";
    public static final IJsonParser PARSER = new GsonParser();

    /**
     * keyValues are name, value pairs, sent URL-encoded in the query (GET) or the form (POST); a
     * null value is left out. A non-200 answer throws its code as ServiceException.
     */
    protected RestResult send(boolean post, String path, String cookie, String... keyValues)
            throws IOException, ServiceException {
        // A Hashtable keeps no order, and a repeated name keeps its last value.
        Hashtable<String, String> params = new Hashtable<>();
        // keyValues must hold an even count, as each name is read together with the value after
        // it.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                // Values are encoded here, before the query or form is built.
                params.put(keyValues[i], RestfulUtils.encodeURI(keyValues[i + 1]));
            }
        }
        // When the property is not set, a local default base is used.
        String url = RestfulUtils.compileUrl(System.getProperty(SERVER_PROPERTY, "http://localhost:8089"), path);
        RestRequest request = new RestRequest(post ? url : url + RestfulUtils.buildQueryParams(params), PARSER)
                .header("Cookie", cookie);
        RestResult result = post ? request.post(RestfulUtils.buildKeyPair(params, "&")) : request.get();
        if (!result.isOk()) {
            // An error body without a code field gives a ServiceException with a null code.
            Map<?, ?> error = result.parse(Map.class);
            throw new ServiceException(result.getStatusCode(), error == null ? null : (String) error.get("code"));
        }
        return result;
    }

    static class GsonParser implements IJsonParser {
        private final Gson gson = new Gson();

        @Override
        public <T> T toObject(String json, Class<T> modelClass) {
            return gson.fromJson(json, modelClass);
        }

        @Override
        public <T> T toObject(String json, Class<T> baseClass, Class<?>... paramClass) {
            // Builds the generic type, e.g. List of J2ImageResult, so Gson makes elements of that
            // class rather than maps.
            return gson.fromJson(json, TypeToken.getParameterized(baseClass, paramClass).getType());
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> List<T> toList(String json, Class<T> clazz) {
            return toObject(json, List.class, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T[] toArray(String json, Class<T> clazz) {
            // An empty array of clazz only supplies the array type for Gson.
            return (T[]) gson.fromJson(json, Array.newInstance(clazz, 0).getClass());
        }

        @Override
        public String toJson(Object model) {
            return gson.toJson(model);
        }
    }
}
