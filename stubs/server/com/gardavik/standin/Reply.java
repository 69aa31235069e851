package com.gardavik.standin;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

/** A handler's answer: an HTTP status and a body. */
public final class Reply {
    final int code;
    final String type;
    final byte[] body;

    private Reply(int code, String type, byte[] body) {
        this.code = code;
        this.type = type;
        this.body = body;
    }

    public static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** HTTP 200 with a JSON body. */
    public static Reply ok(JsonElement body) {
        return json(200, body);
    }

    /** An HTTP error with the {status, message} body the app's error paths read. */
    public static Reply fail(int code, String message) {
        return json(code, Json.obj("status", code, "message", message));
    }

    public static Reply bytes(int code, String type, byte[] body) {
        return new Reply(code, type, body);
    }
}
