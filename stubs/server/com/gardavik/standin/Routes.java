package com.gardavik.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's routing table: method + path (+ host where two hosts share a path) to a handler.
 * A path segment written {name} matches any one segment and is read with Call.var(name).
 * Routes need a known bearer token unless marked open(). The old PHP endpoint
 * (POST http://store.example/Services/V1) is routed further by the body's REQUEST_TYPE_SENT.
 */
public final class Routes {

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    public static final class Route {
        final String method;
        final String host;
        final String[] segments;
        final Handler handler;
        boolean open;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = split(path);
            this.handler = handler;
        }

        /** No token needed (login, whitelisted and PHP calls). */
        public Route open() {
            open = true;
            return this;
        }

        boolean matches(String method, String host, String[] path) {
            if (!this.method.equals(method) || (this.host != null && !this.host.equals(host))
                    || segments.length != path.length) {
                return false;
            }
            for (int i = 0; i < path.length; i++) {
                if (!isVariable(segments[i]) && !segments[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }

        /** Host-specific and literal routes win over general and templated ones. */
        int rank() {
            int rank = host == null ? 0 : 1000;
            for (String segment : segments) {
                rank += isVariable(segment) ? 0 : 1;
            }
            return rank;
        }

        Map<String, String> variables(String path) {
            Map<String, String> variables = new LinkedHashMap<>();
            String[] parts = split(path);
            for (int i = 0; i < segments.length && i < parts.length; i++) {
                if (isVariable(segments[i])) {
                    variables.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                }
            }
            return variables;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Handler> phpCalls = new HashMap<>();

    Routes() {
        on("POST", "store.example", "/Services/V1", this::php).open();
    }

    public Route get(String path, Handler handler) {
        return on("GET", null, path, handler);
    }

    public Route post(String path, Handler handler) {
        return on("POST", null, path, handler);
    }

    /** host null: any host. */
    public Route on(String method, String host, String path, Handler handler) {
        Route route = new Route(method, host, path, handler);
        routes.add(route);
        return route;
    }

    /** The "request type" under which the PHP endpoint's multipart uploads (their type is a form field) arrive. */
    public static final String MULTIPART = "multipart/form-data";

    /** A request type of the PHP endpoint POST http://store.example/Services/V1. */
    public void php(String requestType, Handler handler) {
        phpCalls.put(requestType, handler);
    }

    Route find(String method, String host, String path) {
        String[] parts = split(path);
        Route best = null;
        for (Route route : routes) {
            if (route.matches(method, host, parts) && (best == null || route.rank() > best.rank())) {
                best = route;
            }
        }
        return best;
    }

    private Reply php(Call call) throws Exception {
        String type = call.isMultipart() ? MULTIPART : call.str("REQUEST_TYPE_SENT");
        Handler handler = phpCalls.get(type);
        if (handler == null) {
            System.err.println("Stand-in: no PHP handler for REQUEST_TYPE_SENT " + type);
            return Reply.json(404, Json.obj("response_code", 404, "message", "Unknown request type " + type));
        }
        return handler.handle(call);
    }

    private static boolean isVariable(String segment) {
        return segment.startsWith("{") && segment.endsWith("}");
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
