/*
 * A Volley JSON POST request whose response is cached under a key taken from the request body, for
 * fixed periods whatever cache headers the server sends. The short constructor targets a fixed
 * service URL. Both constructors keep the JSON body, so getCacheKey and getJsonParams can read it.
 * parseNetworkResponse builds the cache entry, copies the server's Date and Last-Modified into it
 * and parses the body as a JSONObject. Headers and retry policy are handled as in
 * VolleyImageRequest.
 */
package com.gardavik.networks.baseapis;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardavik.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VolleyObjectRequest extends JsonObjectRequest {

    public static final String TAG = VolleyObjectRequest.class.getCanonicalName();

    /**
     * Volley serves an entry directly until softTtl, then serves it while refreshing it in the
     * background until ttl, then fetches again: here 3 minutes and 7 days.
     */
    public static final long CACHE_REFRESH = TimeUnit.MINUTES.toMillis(3);
    public static final long CACHE_EXPIRY = TimeUnit.DAYS.toMillis(7);

    /**
     * The same object passed to super as the body, kept so the cache key can be read from it.
     */
    private JSONObject jsonParams;

    public VolleyObjectRequest(JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(jsonObject, "http://store.example/Services/V1", listener, errorListener);
    }

    public VolleyObjectRequest(JSONObject jsonObject, String BASE_SERVICE_URL, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, BASE_SERVICE_URL, jsonObject, listener, errorListener);
        this.jsonParams = jsonObject;
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy policy) {
        (policy) = NetworkUtils.retryPolicyChildClasses;
        return super.setRetryPolicy(policy);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> header = new HashMap<>();
        header.put("decode", "2");
        header.put("g_zip", "2");
        header.put("is-mobile", "1");
        return header;
    }

    @Override
    public String getCacheKey() {
        // Requests with the same REQUEST_TYPE_SENT value share one cache entry even if their other
        // fields differ; optString gives "" when the field is missing, so all such requests share
        // one key.
        return jsonParams.optString("REQUEST_TYPE_SENT");
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // Volley returns null when the server disallows caching; a fresh entry is created
            // then, so the response is cached anyway.
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }

            final long now = System.currentTimeMillis();

            // For now = T, softTtl is T + 180000 ms and ttl is T + 604800000 ms, replacing any
            // expiry parsed from the headers.
            final long softExpire = now + CACHE_REFRESH;
            final long ttl = now + CACHE_EXPIRY;

            cacheEntry.data = networkResponse.data;
            cacheEntry.softTtl = softExpire;
            cacheEntry.ttl = ttl;
            String headerValue;

            headerValue = networkResponse.headers.get("Date");
            if (headerValue != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            headerValue = networkResponse.headers.get("Last-Modified");
            if (headerValue != null) {
                cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            cacheEntry.responseHeaders = networkResponse.headers;

            // The charset comes from the Content-Type header, falling back to Volley's default
            // when none is given.
            final String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            return Response.success(new JSONObject(jsonString), cacheEntry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public Request<?> setTag(Object tag) {
        return super.setTag(tag);
    }
}
