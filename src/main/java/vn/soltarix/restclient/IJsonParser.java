package vn.soltarix.restclient;

import java.util.List;

public interface IJsonParser {

    <T> T toObject(String json, Class<T> modelClass);

    <T> T toObject(String json, Class<T> baseClass, Class<?>... paramClass);

    <T> List<T> toList(String json, Class<T> clazz);

    <T> T[] toArray(String json, Class<T> clazz);

    String toJson(Object model);
}
