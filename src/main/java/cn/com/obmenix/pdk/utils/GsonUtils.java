/*
 * Wraps Gson, building a fresh instance on each call. The list methods use a default Gson driven
 * by the given Type. Object serialization keeps null fields as explicit JSON nulls. Object parsing
 * reads JSON null strings as "" and returns a default-constructed instance instead of failing on
 * malformed JSON.
 */
package cn.com.obmenix.pdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

    private GsonUtils() {
    }

    /**
     * toJson json集合的方式
     */
    public static <T> String toJson(List<T> list, Type type) {
        Gson gson = new Gson();
        return gson.toJson(list, type);
    }

    /**
     * fromJson json集合的方式
     */
    public static <T> List<T> fromJson(String json, Type type) {
        // type must describe the whole list, for example a TypeToken for List<Foo>. The element
        // type is not checked at runtime.
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * toJson json对象的方式
     */
    public static <T> String toJson(T entity) {
        // serializeNulls writes null fields as "key":null instead of leaving them out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(entity);
    }

    /**
     * fromJson json对象的方式
     */
    public static <T> T fromJson(String json, Class<T> clz) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .create();
        // Only JsonSyntaxException takes the fallback to clz's no-arg constructor. If that also
        // fails, for example for an abstract class, the error is rethrown as a RuntimeException
        // with its message.
        try {
            return gson.fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            try {
                return clz.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
                throw new RuntimeException(e1.getMessage());
            }
        }
    }

    /**
     * Used only when reading: nextString also accepts number tokens and returns them as text.
     */
    private static class StringAdapter extends TypeAdapter<String> {

        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class NullStringToEmptyAdapterFactory implements TypeAdapterFactory {

        // Returning null sends every non-String type to Gson's other factories, so only String
        // values get the empty-string handling.
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringAdapter();
        }
    }
}
