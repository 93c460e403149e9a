/*
 * Every StringBuilder factory here delegates to newBuilder and every map factory to newMap, so one
 * change there reaches all the aliases. concat and concatBuilder join their parts in the order
 * given.
 */
package unnamed;

import java.util.HashMap;

/**
 * Small string and request-parameter builders. Several names do the same thing; screens use
 * whichever one they were written with.
 */
public class StringUtils {

    public static StringBuilder newBuilder(String start) {
        // A null start throws NullPointerException from the StringBuilder constructor.
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return newBuilder(start);
    }

    public static StringBuilder prefix(String start) {
        return newBuilder(start);
    }

    public static StringBuilder toStringBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return newBuilder(first).append(second);
    }

    public static String concat(String... parts) {
        // With no parts the result is the empty string.
        return appendAll(new StringBuilder(), parts).toString();
    }

    public static StringBuilder appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            // A null part is appended as the text "null".
            builder.append(part);
        }
        return builder;
    }

    /**
     * A parameter map holding one entry, e.g. {"id": "42"}.
     */
    public static HashMap<String, String> newMap(String key, String value) {
        // A fresh map on each call, so a caller can add entries without touching another caller's
        // map.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap<String, String> toMap(String key, String value) {
        return newMap(key, value);
    }

    public static HashMap<String, String> toHashMap(String key, String value) {
        return newMap(key, value);
    }

    public static HashMap<String, String> singleEntryMap(String key, String value) {
        return newMap(key, value);
    }
}
