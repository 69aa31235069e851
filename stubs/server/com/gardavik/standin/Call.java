package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request as a handler sees it: path variables, query, headers, body and the token's user. */
public final class Call {
    public final String method;
    public final String host;
    public final String path;
    public final byte[] raw;
    private final Map<String, String> variables;
    private final Map<String, String> query;
    private final Headers headers;
    private JsonElement body;
    /** The user the bearer token was issued to; null without a known token. */
    JsonObject user;

    Call(String method, String host, String path, Map<String, String> variables, Map<String, String> query,
         Headers headers, byte[] raw) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.variables = variables;
        this.query = query;
        this.headers = headers;
        this.raw = raw;
    }

    public JsonObject user() {
        return user;
    }

    /** A {name} segment of the route's path. */
    public String var(String name) {
        return variables.get(name);
    }

    public int varInt(String name) {
        return Json.toInt(var(name), 0);
    }

    public String query(String name) {
        return query.get(name);
    }

    public int queryInt(String name) {
        return Json.toInt(query(name), 0);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The token of an "Authorization: Bearer …" header, or null. */
    public String bearer() {
        String authorization = header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return authorization.substring("Bearer ".length()).trim();
    }

    /** The body: JSON as sent, a form as an object of strings, empty object when there is none. */
    public JsonElement body() {
        if (body == null) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                body = JsonParser.parseString(text);
            } else {
                JsonObject form = new JsonObject();
                for (String pair : text.isEmpty() ? new String[0] : text.split("&")) {
                    int eq = pair.indexOf('=');
                    form.addProperty(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
                body = form;
            }
        }
        return body;
    }

    public JsonObject json() {
        return body().isJsonObject() ? body().getAsJsonObject() : new JsonObject();
    }

    public JsonArray jsonArray() {
        return body().isJsonArray() ? body().getAsJsonArray() : new JsonArray();
    }

    /** Body fields; numbers sent as text and text sent as numbers both read. */
    public String str(String key) {
        return Json.str(json(), key);
    }

    public int integer(String key) {
        return Json.num(json(), key, 0);
    }

    public boolean bool(String key) {
        return Json.bool(json(), key, false);
    }

    public boolean isMultipart() {
        return String.valueOf(header("Content-Type")).toLowerCase(Locale.ROOT).startsWith("multipart/");
    }

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        /** The file name; null for a text field. */
        public final String fileName;
        public final byte[] content;

        Part(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }
    }

    /** Splits a multipart/form-data body: text fields (UTF-8) into fields, file parts into files. */
    public void multipart(Map<String, String> fields, List<Part> files) {
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(raw, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(raw, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(raw, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] content = Arrays.copyOfRange(raw, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            if (fileName != null) {
                files.add(new Part(name, fileName, content));
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
