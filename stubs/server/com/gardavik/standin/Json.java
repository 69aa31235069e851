package com.gardavik.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** Small helpers to build and read Gson trees. */
public final class Json {
    /** Nulls are written: the app tells a missing key from an explicit null in places. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The time stamp most services write and read. */
    public static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private Json() {
    }

    /** An object from key, value pairs; values may be JsonElements, numbers, strings, booleans, null, or beans. */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return object;
    }

    public static JsonArray arr(Iterable<?> items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(tree(item));
        }
        return array;
    }

    public static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** A member as text ("" when missing or null). */
    public static String str(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** A member as a number, whether sent as a number or as text. */
    public static int num(JsonObject object, String key, int fallback) {
        return toInt(str(object, key), fallback);
    }

    public static boolean bool(JsonObject object, String key, boolean fallback) {
        String text = str(object, key);
        return text.isEmpty() ? fallback : text.equalsIgnoreCase("true") || text.equals("1");
    }

    /** Now as a STAMP in UTC. */
    public static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).format(STAMP);
    }

    public static int toInt(String text, int fallback) {
        try {
            return text == null ? fallback : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Whether a JSON array of numbers/strings holds the value. */
    public static boolean has(JsonElement array, int value) {
        if (array == null || !array.isJsonArray()) {
            return false;
        }
        for (JsonElement element : array.getAsJsonArray()) {
            if (element.isJsonPrimitive() && toInt(element.getAsString(), Integer.MIN_VALUE) == value) {
                return true;
            }
        }
        return false;
    }
}
