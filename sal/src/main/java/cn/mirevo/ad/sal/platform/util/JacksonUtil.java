/*
 * Wraps one shared, pre-configured Jackson ObjectMapper in static helpers that convert JSON text
 * to lists, maps or typed objects and back. Each helper turns Jackson's IOException into an
 * unchecked RuntimeException that carries only the message.
 */
package cn.mirevo.ad.sal.platform.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * @Description: Jackson序列化、反序列化的工具类
 */
public class JacksonUtil {
    /**
     * Day-precision pattern, kept as a static field that can be reassigned.
     */
    public static DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Second-precision pattern, also a reassignable static field.
     */
    public static DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final ObjectMapper mapper;

    static {
        mapper = new ObjectMapper();
        // An object with no serializable properties is written as {} instead of raising an error.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // JSON fields with no matching property are ignored, so extra fields sent by a caller do
        // not fail parsing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Null properties are left out of the output entirely.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public static <T> List<T> str2List(String jsonString) {
        try {
            // T is erased at runtime, so elements come back as Jackson's default types (maps for
            // objects, String, Integer and so on), not as the caller's element class.
            return mapper.readValue(jsonString, new TypeReference<List<T>>() {
            });
        } catch (IOException e) {
            throw new RuntimeException("json to list error:" + e.getMessage());
        }
    }

    public static <K, V> Map<K, V> str2Map(String jsonString) {
        try {
            // K and V are erased too: keys are Strings and values keep their JSON types, so a
            // numeric value arrives as a Number even when the caller declared String.
            return mapper.readValue(jsonString, new TypeReference<Map<K, V>>() {
            });
        } catch (IOException e) {
            throw new RuntimeException("json to map error:" + e.getMessage());
        }
    }

    public static <T> T str2Obj(String jsonString, Class<T> valueType) {
        try {
            // This overload binds to a concrete class, so nested fields get their declared types.
            return mapper.readValue(jsonString, valueType);
        } catch (IOException e) {
            throw new RuntimeException("json to class: " + valueType + " error:" + e.getMessage());
        }
    }

    public static String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (IOException e) {
            // The message includes the object's toString().
            throw new RuntimeException("obj to json: " + object + " error:" + e.getMessage());
        }
    }
}
