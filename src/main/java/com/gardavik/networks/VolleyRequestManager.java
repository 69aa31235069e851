/*
 * Sends the app's HTTP calls through one shared Volley RequestQueue and hands the results back
 * through four small callback interfaces. Callers first obtain the singleton through getInstance,
 * then call one of the execute methods. Each builder creates a POST, GET, PUT or DELETE request
 * with a JSON object, JSON array or form body, adds a common header set, tags the request with the
 * caller's Context and enqueues it. Authorization is either Basic, built from the stored username
 * and password, or Bearer, from a passed or shared token. The JSON builders override parsing to
 * attach a cache entry with a three-minute soft and five-day hard expiry. Convenience overloads
 * fill in a fixed endpoint, AppUtils.context(), a null token or no Basic auth, then delegate to
 * the full builders.
 */
package com.gardavik.networks;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.gardavik.constants.Constants;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one process-wide instance whose only state is the queue, so all requests share the same
 * dispatcher threads, retry policy object and cancellation scope.
 */
public class VolleyRequestManager {

    /**
     * Log tag used for the LogUtils request, success, error and info entries written by every
     * builder.
     */
    private final static String TAG = "VolleyRequestManager";

    /**
     * Lazily created in getInstance and never cleared, so it lives as long as the process.
     */
    private static VolleyRequestManager volleyRequestManager;
    /**
     * Every execute method and addToRequestQueue adds to this queue; cancelRequest and
     * getRequestQueue expose it to callers.
     */
    private RequestQueue requestQueue;

    /**
     * Private so that instances only come from getInstance; the queue is built and started here,
     * once per process.
     */
    private VolleyRequestManager(Context context) {
        // NoCache keeps no entries, so lookups find nothing and each request goes out over
        // BasicNetwork, with HurlStack doing the HttpURLConnection work.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // start() launches the queue's dispatcher threads; requests added before it is called
        // would sit in the queue without being sent.
        requestQueue.start();
    }

    /**
     * Synchronized on the class so that two threads racing on the first call cannot build two
     * queues; the context argument matters only on that first call.
     */
    public static synchronized VolleyRequestManager getInstance(Context context) {
        if (volleyRequestManager == null) {
            // The application context is passed rather than the caller's, so the singleton is not
            // built from an Activity or other short-lived context.
            volleyRequestManager = new VolleyRequestManager(context.getApplicationContext());
        }
        return volleyRequestManager;
    }

    /**
     * Enqueues a caller-built FilePartRequest as is: unlike the execute methods it sets no
     * headers, tag or retry policy here, so the caller must configure those before calling.
     */
    public void addToRequestQueue(FilePartRequest request) {
        requestQueue.add(request);
    }

    /**
     * Cancels every request in the queue whose tag equals the given object; because the builders
     * tag with the Context they were given, passing that same Context cancels them, and Volley
     * then skips their listeners.
     */
    public void cancelRequest(Object object) {
        requestQueue.cancelAll(object);
    }

    /**
     * Posts to the fixed services endpoint through the overload that uses AppUtils.context() as
     * context and tag, with no token and no Basic auth.
     */
    public void executeServicesPostRequest(JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache) {
        executePostJsonRequest("http://store.example/Services/V1", jsonRequest, responseListener, shouldCache);
    }

    /**
     * Delegates with a null token and needBasicAuth false, so the request carries no Authorization
     * header.
     */
    public void executeServicesPostRequest(Context context, String url, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache) {
        executePostJsonRequest(context, url, null, jsonRequest, responseListener, shouldCache, false);
    }

    /**
     * The access token, when non-null, becomes a "Bearer <token>" Authorization header in the full
     * object builder.
     */
    public void executeServicesPostRequest(Context context, String url, String accessToken, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache) {
        executePostJsonRequest(context, url, accessToken, jsonRequest, responseListener, shouldCache, false);
    }

    /**
     * Array body, array response and optional bearer token, routed to the seven-argument array
     * builder below.
     */
    public void executeArrayPostRequest(Context context, String url, String accessToken, JSONArray jsonRequest, OnResponseArrayListener responseListener, boolean shouldCache) {
        executePostJsonArrayRequest(context, url, accessToken, jsonRequest, responseListener, shouldCache, false);
    }

    /**
     * Sends a JSON object body and returns a JSONObject through the same path as the token
     * overload above; only the name mentions arrays.
     */
    public void executeServicesArrayPostRequest(Context context, String url, String accessToken, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache) {
        executePostJsonRequest(context, url, accessToken, jsonRequest, responseListener, shouldCache, false);
    }

    /**
     * Same fixed endpoint as the first overload, but the caller's context is used for headers, the
     * connectivity check and the cancellation tag.
     */
    public void executeServicesPostRequest(Context context, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache) {
        executePostJsonRequest(context, "http://store.example/Services/V1", jsonRequest, responseListener, shouldCache);
    }

    /**
     * Form-encoded POST whose string response is never cached, since shouldCache is passed as
     * false and Basic auth is off through the shorter string overload.
     */
    public void executeArrayRequest(Context context, String url,final Map<String, String> map, OnResponseStringListener responseListener) {
        executePostStringRequest(context,url,map, responseListener,false);
    }

    /**
     * Posts to a fixed file-listing path under the same host, with no token and no Basic auth.
     */
    public void executeAssetBrochurePostRequest(Context context, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache) {
        executePostJsonRequest(context, "http://store.example" + "/requistion/showFiles", jsonRequest, responseListener, shouldCache);
    }

    /**
     * Resolves to the six-argument array builder below with Basic auth off; that builder has no
     * bearer branch, so no Authorization header is sent.
     */
    public void executePostJsonArrayRequest(Context context, String url, JSONArray jsonRequest, OnResponseArrayListener responseListener, boolean shouldCache) {
        executePostJsonArrayRequest(context, url, jsonRequest, responseListener, shouldCache, false);
    }

    /**
     * Builds a JSON array POST whose response is parsed as a JSONArray. Authorization is Basic
     * only when needBasicAuth is true; there is no bearer option in this variant. The request is
     * tagged with context and added to the shared queue.
     */
    public void executePostJsonArrayRequest(Context context, String url, JSONArray jsonRequest, OnResponseArrayListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostJsonArrayRequest: ");

        // Any entry stored under the URL is removed only when NetworkUtils reports a connection;
        // when offline the cache is left as it is.
        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // jsonRequest must be non-null: toString() is called here before anything is enqueued, so
        // a null body throws NullPointerException to the caller.
        LogUtils.logRequest(TAG, url + ":" + jsonRequest.toString());
        // Volley runs these callbacks on its delivery thread; a null listener is allowed, in which
        // case the outcome is only logged.
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonRequest, response -> {
            LogUtils.logSuccess(TAG, response.toString());
            if (responseListener != null)
                responseListener.onSuccess(response);
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null)
                responseListener.onError(error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    // Joins the stored username and password with a colon; a missing preference
                    // formats as the text "null". For example "ann" and "pw" give "ann:pw", which
                    // encodes to the header value "Basic YW5uOnB3".
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    // NO_WRAP keeps the encoded value on one line with no trailing newline, which
                    // is the form an HTTP header value needs.
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.NO_WRAP);
                    LogUtils.d(TAG, "getHeaders: basic authorization added");
                    map.put("Authorization", authorization);
                }
                // These fixed headers are added whether or not Authorization was set, and after
                // it, so they are present on every request from this builder.
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                // The version code comes from NumericUtils as a string, because header values in
                // this map must be strings.
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                // Both the header name and its value come from Constants; the income-tax variants
                // below use a different value under the same key.
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);
              // Only the header names are logged, never their values, so the credentials placed
              // above do not appear in logcat.
              Log.d("Header",map.keySet().toString());
                return map;
            }

            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Volley's parser returns null when the server forbids caching, for example
                    // with no-store; a blank entry is then built so that the fixed expiry times
                    // below still apply.
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    //These values can be changed to any value like after 2mins cache will get expired
                    final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // 5 days
                    // For example, with now = 1,000,000 ms, softTtl becomes 1,180,000 and ttl
                    // becomes 433,000,000, since five days is 432,000,000 ms and fits in an int.
                    // After softTtl Volley may serve the entry while it refreshes; after ttl it
                    // must refetch.
                    long now = System.currentTimeMillis();
                    long softExpire = now + (3 * 60 * 1000);  //Soft cache expired after 3 mins
                    long ttl = now + cacheExpired;  //Time to live

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    // A missing Date header leaves serverDate as Volley's parser set it, or zero
                    // on a blank entry; the same holds for Last-Modified below.
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    // The full header map is kept with the entry, so headers are still available
                    // when a cached copy is delivered.
                    cacheEntry.responseHeaders = response.headers;
                    // The charset is taken from Content-Type; when none is given, Volley's
                    // parseCharset falls back to ISO-8859-1.
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // A body that is not a JSON array makes the JSONArray constructor throw; that
                    // exception is caught below and delivered to onError.
                    return Response.success(new JSONArray(jsonString), cacheEntry);
                } catch (Exception e) {
                    // Any exception, including a bad charset or bad JSON, becomes a ParseError,
                    // which Volley delivers to the error listener instead of the success one.
                    return Response.error(new ParseError(e));
                }
            }
        };

        // Sets whether this request may be cached; the queue's NoCache backing decides what is
        // actually stored.
        arrayRequest.setShouldCache(shouldCache);
        // Every builder uses this one retry policy object from NetworkUtils.
        arrayRequest.setRetryPolicy(NetworkUtils.retryPolicy);
        // Tagging with the caller's context is what lets cancelRequest(context) find this request
        // later.
        arrayRequest.setTag(context);
        // Added last, after the cache flag, retry policy and tag are set, because the queue may
        // begin dispatching as soon as the request is added.
        requestQueue.add(arrayRequest);
    }


    /**
     * Posts a JSON array body, but parses the response as a JSONObject and hands it over as a
     * plain Object through OnResponseNewListener. Authorization is Basic when needBasicAuth is
     * true, otherwise Bearer from the shared StringUtils.bearerToken when that is non-null.
     */
    public void executePostJsonArrayRequestnew(Context context, String url, JSONArray jsonRequest, OnResponseNewListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostJsonArrayRequest: ");

        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.logRequest(TAG, url + ":" + jsonRequest.toString());
        // The raw Listener type lets the overridden parser below return a JSONObject even though
        // the request class is JsonArrayRequest; onResponse receives it as an Object.
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonRequest,new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Success is logged through android.util.Log rather than LogUtils, and the error
                // path below logs nothing before calling onError.
                Log.d("responseget", response.toString());
                if (responseListener != null)
                    responseListener.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (responseListener != null)
                    responseListener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    // Encodes with Base64.DEFAULT, where most builders in this class use NO_WRAP.
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.DEFAULT);
                    LogUtils.d(TAG, "getHeaders: basic authorization added");
                    map.put("Authorization", authorization);
                } else if (StringUtils.bearerToken != null) {
                    map.put("Authorization", "Bearer " + StringUtils.bearerToken);
                }
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);
                Log.d("Header",map.keySet().toString());
                return map;
            }


            @Override
            protected Response parseNetworkResponse( NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    //These values can be changed to any value like after 2mins cache will get expired
                    final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // 5 days
                    long now = System.currentTimeMillis();
                    long softExpire = now + (3 * 60 * 1000);  //Soft cache expired after 3 mins
                    long ttl = now + cacheExpired;  //Time to live

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // A response body that is a JSON array cannot be parsed as a JSONObject, so it
                    // fails here and reaches onError as a ParseError.
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // From here the request is configured and queued the same way as in the other builders.
        arrayRequest.setShouldCache(shouldCache);
        arrayRequest.setRetryPolicy(NetworkUtils.retryPolicy);
        arrayRequest.setTag(context);
        requestQueue.add(arrayRequest);
    }



    /**
     * Short form of the full object builder: no token and no Basic auth.
     */
    public void executePostJsonRequest(Context context, String url, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache) {
        executePostJsonRequest(context, url, null, jsonRequest, responseListener, shouldCache, false);
    }

    /**
     * Uses AppUtils.context() both for the headers and as the cancellation tag, so cancelling
     * these requests needs that same object.
     */
    public void executePostJsonRequest(String url, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache) {
        executePostJsonRequest(AppUtils.context(), url, null, jsonRequest, responseListener, shouldCache, false);
    }

    /**
     * Like the overload above, but lets the caller ask for Basic auth; the token is always null
     * here.
     */
    public void executePostJsonRequest(String url, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        executePostJsonRequest(AppUtils.context(), url, null, jsonRequest, responseListener, shouldCache, needBasicAuth);
    }

    /**
     * Builds a JSON object POST with optional Basic or Bearer authorization, plus a JSON content
     * type, a fixed auth-head entry and a deviceInfo header describing the device. The response is
     * parsed as a JSONObject with the fixed cache lifetimes. The request is tagged with context
     * and added to the shared queue.
     */
    public void executePostJsonRequest(Context context, String url, final String accessToken, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostJsonRequest: " + url);

        // As in every builder, the URL's cache entry is removed only while connected, and cache
        // errors are ignored.
        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // jsonRequest must be non-null, because toString() runs before the request exists.
        LogUtils.logRequest(TAG, url + ":" + jsonRequest.toString());
        // The success lambda passes the parsed JSONObject straight on; errors, including
        // ParseError from the parser below, go to onError.
        JsonObjectRequest jsonRequestObj = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonRequest, response -> {
            LogUtils.logSuccess(TAG, response.toString());
            if (responseListener != null)
                responseListener.onSuccess(response);
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null)
                responseListener.onError(error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The else-if makes Basic auth and Bearer exclusive: with needBasicAuth true the
                // access token is ignored, and with it false a non-null token is sent as Bearer.
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.NO_WRAP);
                    LogUtils.d(TAG, "getHeaders: basic authorization added");
                    map.put("Authorization", authorization);
                } else if (accessToken != null) {
                    map.put("Authorization", "Bearer " + accessToken);
                }
                // The JSON content type is also put into the header map alongside the fixed
                // auth-head entry.
                map.put("Content-Type", "application/json");
                map.put("auth-head", "YOUR_AUTH_HEAD_VALUE");
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);
                // Gathers brand, OS version, model and a device id from AppUtils into one JSON
                // object that is sent as a single header.
                JSONObject deviceInfo = new JSONObject();
                try {
                    deviceInfo.put("deviceBrand", AppUtils.getDeviceManufacturer());
                    deviceInfo.put("deviceOs", AppUtils.getOSVersion());
                    deviceInfo.put("deviceModel", AppUtils.getDeviceModel());
                    deviceInfo.put("buildId", AppUtils.getUniqueDeviceId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // String.valueOf turns the object into its compact JSON text, for example
                // {"deviceBrand":"...","deviceOs":"..."}, which becomes the header value.
                map.put("deviceInfo", String.valueOf(deviceInfo));
                Log.d("Header",map.keySet().toString());
                return map;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    //These values can be changed to any value like after 2mins cache will get expired
                    final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // 5 days
                    long now = System.currentTimeMillis();
                    long softExpire = now + (3 * 60 * 1000);  //Soft cache expired after 3 mins
                    long ttl = now + cacheExpired;  //Time to live

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // A body such as [] or plain text makes the JSONObject constructor throw, and
                    // that exception is caught below.
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        // Configuration and queueing match the array builders: cache flag, shared retry policy,
        // Context tag, then add.
        jsonRequestObj.setShouldCache(shouldCache);
        jsonRequestObj.setRetryPolicy(NetworkUtils.retryPolicy);
        jsonRequestObj.setTag(context);
        requestQueue.add(jsonRequestObj);
    }

    /**
     * JSON array counterpart of the full object builder: the same header rules, including the
     * Basic-or-Bearer choice, Content-Type and deviceInfo, but with an array body and a JSONArray
     * response.
     */
    public void executePostJsonArrayRequest(Context context, String url, final String accessToken, JSONArray jsonRequest, OnResponseArrayListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostJsonRequest: " + url);

        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // jsonRequest must be non-null here as well, since toString() is called before the request
        // is built.
        LogUtils.logRequest(TAG, url + ":" + jsonRequest.toString());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonRequest, response -> {
            LogUtils.logSuccess(TAG, response.toString());
            if (responseListener != null)
                responseListener.onSuccess(response);
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null)
                responseListener.onError(error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // As in the object builder, Basic auth wins, and the token is only consulted when
                // needBasicAuth is false.
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.NO_WRAP);
                    LogUtils.d(TAG, "getHeaders: basic authorization added");
                    map.put("Authorization", authorization);
                } else if (accessToken != null) {
                    map.put("Authorization", "Bearer " + accessToken);
                }
                map.put("Content-Type", "application/json");
                map.put("auth-head", "YOUR_AUTH_HEAD_VALUE");
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);
                // Builds the same deviceInfo header as the object builder.
                JSONObject deviceInfo = new JSONObject();
                try {
                    deviceInfo.put("deviceBrand", AppUtils.getDeviceManufacturer());
                    deviceInfo.put("deviceOs", AppUtils.getOSVersion());
                    deviceInfo.put("deviceModel", AppUtils.getDeviceModel());
                    deviceInfo.put("buildId", AppUtils.getUniqueDeviceId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("deviceInfo", String.valueOf(deviceInfo));
                Log.d("Header",map.keySet().toString());
                return map;
            }

            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    //These values can be changed to any value like after 2mins cache will get expired
                    final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // 5 days
                    long now = System.currentTimeMillis();
                    long softExpire = now + (3 * 60 * 1000);  //Soft cache expired after 3 mins
                    long ttl = now + cacheExpired;  //Time to live

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), cacheEntry);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        // Configured and queued like the other builders, tagged with the caller's context.
        jsonArrayRequest.setShouldCache(shouldCache);
        jsonArrayRequest.setRetryPolicy(NetworkUtils.retryPolicy);
        jsonArrayRequest.setTag(context);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Same as the full object builder except that Basic auth uses Base64.DEFAULT and the
     * NOTIFICATION_AUTH_HEAD key carries the IT_DECLARATION_AUTH_HEAD value instead of the
     * notification value.
     */
    public void executePostJsonRequestForIncomeTax(Context context, String url, final String accessToken, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostJsonRequest: " + url);

        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.logRequest(TAG, url + ":" + jsonRequest.toString());
        JsonObjectRequest jsonRequestObj = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonRequest, response -> {
            LogUtils.logSuccess(TAG, response.toString());
            if (responseListener != null)
                responseListener.onSuccess(response);
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null)
                responseListener.onError(error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.DEFAULT);
                    LogUtils.d(TAG, "getHeaders: basic authorization added");
                    map.put("Authorization", authorization);
                } else if (accessToken != null) {
                    map.put("Authorization", "Bearer " + accessToken);
                }
                map.put("Content-Type", "application/json");
                map.put("auth-head", "YOUR_AUTH_HEAD_VALUE");
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                // This line is the only header difference from executePostJsonRequest besides the
                // Base64 flag.
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.IT_DECLARATION_AUTH_HEAD);
                JSONObject deviceInfo = new JSONObject();
                try {
                    deviceInfo.put("deviceBrand", AppUtils.getDeviceManufacturer());
                    deviceInfo.put("deviceOs", AppUtils.getOSVersion());
                    deviceInfo.put("deviceModel", AppUtils.getDeviceModel());
                    deviceInfo.put("buildId", AppUtils.getUniqueDeviceId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("deviceInfo", String.valueOf(deviceInfo));
                Log.d("Header",map.keySet().toString());
                return map;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Same parse and cache-entry logic as the other object parsers.
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    //These values can be changed to any value like after 2mins cache will get expired
                    final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // 5 days
                    long now = System.currentTimeMillis();
                    long softExpire = now + (3 * 60 * 1000);  //Soft cache expired after 3 mins
                    long ttl = now + cacheExpired;  //Time to live

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Queued the same way as the other builders, tagged with context.
        jsonRequestObj.setShouldCache(shouldCache);
        jsonRequestObj.setRetryPolicy(NetworkUtils.retryPolicy);
        jsonRequestObj.setTag(context);
        requestQueue.add(jsonRequestObj);
    }

    /**
     * Short form with Basic auth off.
     */
    public void executePostStringRequest(Context context, String url, final Map<String, String> params, OnResponseStringListener responseListener, boolean shouldCache) {
        executePostStringRequest(context, url, params, responseListener, shouldCache, false);
    }

    /**
     * Sends params as a form-encoded POST body and returns the raw response text. Basic auth is
     * added only on request; there is no bearer option here. No parser override exists, so
     * Volley's StringRequest decoding applies.
     */
    public void executePostStringRequest(Context context, String url, final Map<String, String> params, OnResponseStringListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostStringRequest: ");
        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // params must be non-null, because toString() is called here before the request is built.
        LogUtils.logRequest(TAG, url + ":" + params.toString());
        // The success listener receives the response as a String, with no JSON parsing.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, response -> {
            LogUtils.logSuccess(TAG, response);
            if (responseListener != null) {
                responseListener.onSuccess(response);
            }
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null) {
                responseListener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.NO_WRAP);
                    LogUtils.logInfo(TAG, "BasicAuth: authorization added");
                    map.put("Authorization", authorization);
                }
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);
              Log.d("Header",map.keySet().toString());
                return map;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Configured and queued like the other builders.
        stringRequest.setShouldCache(shouldCache);
        stringRequest.setRetryPolicy(NetworkUtils.retryPolicy);
        stringRequest.setTag(context);
        requestQueue.add(stringRequest);
    }

    /**
     * GET with the application context as context and tag and Basic auth off.
     */
    public void executeGetRequest(String url, OnResponseListener responseListener, boolean shouldCache) {
        executeGetRequest(AppUtils.context(), url, responseListener, shouldCache, false);
    }

    /**
     * Like the overload above, but lets the caller choose Basic auth.
     */
    public void executeGetRequest(String url, OnResponseListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        executeGetRequest(AppUtils.context(), url, responseListener, shouldCache, needBasicAuth);
    }

    /**
     * GET with the caller's context and Basic auth off.
     */
    public void executeGetRequest(Context context, String url, OnResponseListener responseListener, boolean shouldCache) {
        executeGetRequest(context, url, responseListener, shouldCache, false);
    }

    /**
     * Issues a GET as a StringRequest and turns the text into a JSONObject inside the success
     * callback, rather than in a parser override. Authorization is Basic only; this overload sends
     * no bearer token.
     */
    public void executeGetRequest(Context context, String url, OnResponseListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executeGetRequest: ");
        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the URL is logged, since a GET here has no body.
        LogUtils.logRequest(TAG, url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            LogUtils.logSuccess(TAG, response);
            if (responseListener != null) {
                try {
                    // Parsing happens on Volley's delivery thread; a body that is not a JSON
                    // object, such as [], throws JSONException, which is turned into a ParseError
                    // and passed to onError.
                    responseListener.onSuccess(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This call is also inside the null check, so a missing listener skips both
                    // success and error delivery.
                    responseListener.onError(new ParseError(e));
                }
            }
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null) {
                responseListener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Only Basic auth can be added here; the other GET overload below also accepts a
                // token.
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.NO_WRAP);
                    LogUtils.logInfo(TAG, "BasicAuth: authorization added");
                    map.put("Authorization", authorization);
                }
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version",NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);
                Log.d("Header",map.keySet().toString());
                return map;
            }
        };
        // Configured and queued like the other builders.
        stringRequest.setShouldCache(shouldCache);
        stringRequest.setRetryPolicy(NetworkUtils.retryPolicy);
        stringRequest.setTag(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Like the GET above, but with an optional bearer token and the IT_DECLARATION_AUTH_HEAD value
     * under NOTIFICATION_AUTH_HEAD.
     */
    public void executeGetRequest(Context context, String url, OnResponseListener responseListener, boolean shouldCache, boolean needBasicAuth, String accessToken) {
        LogUtils.logInfo(TAG, "executeGetRequest: ");
        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.logRequest(TAG, url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            LogUtils.logSuccess(TAG, response);
            if (responseListener != null) {
                try {
                    responseListener.onSuccess(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseListener.onError(new ParseError(e));
                }
            }
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null) {
                responseListener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Unlike the POST builders, these two checks are not exclusive: both can run.
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.NO_WRAP);
                    LogUtils.logInfo(TAG, "BasicAuth: authorization added");
                    map.put("Authorization", authorization);
                }
                // Because this put comes after the Basic one and uses the same key, a non-empty
                // token replaces Basic auth when both are given; a null or empty token leaves any
                // Basic header in place.
                if (accessToken != null && !accessToken.isEmpty()) {
                    map.put("Authorization", "Bearer " + accessToken);
                }
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version",NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                // This GET sends the IT_DECLARATION_AUTH_HEAD value where the other GETs send the
                // notification value.
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.IT_DECLARATION_AUTH_HEAD);
              Log.d("Header",map.keySet().toString());
                return map;
            }
        };
        // Configured and queued like the other builders.
        stringRequest.setShouldCache(shouldCache);
        stringRequest.setRetryPolicy(NetworkUtils.retryPolicy);
        stringRequest.setTag(context);
        requestQueue.add(stringRequest);
    }

    /**
     * GET whose text response is turned into a JSONArray in the success callback. Basic and Bearer
     * follow the same order as the token GET above: a non-empty token replaces Basic. The
     * notification header value is used.
     */
    public void executeGetJsonArrayRequest(Context context, String url, OnResponseArrayListener responseArrayListener, boolean shouldCache, boolean needBasicAuth, String accessToken) {
        LogUtils.logInfo(TAG, "executeGetRequest: ");
        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.logRequest(TAG, url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            LogUtils.logSuccess(TAG, response);
            if (responseArrayListener != null) {
                try {
                    // A body that is not a JSON array makes the JSONArray constructor throw; the
                    // exception is turned into a ParseError for onError.
                    responseArrayListener.onSuccess(new JSONArray(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseArrayListener.onError(new ParseError(e));
                }
            }
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseArrayListener != null) {
                responseArrayListener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.NO_WRAP);
                    LogUtils.logInfo(TAG, "BasicAuth: authorization added");
                    map.put("Authorization", authorization);
                }
                // Placed after the Basic put, so a non-empty token replaces any Basic value under
                // the same key.
                if (accessToken != null && !accessToken.isEmpty())
                    map.put("Authorization", "Bearer " + accessToken);

                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);

                Log.d("Header",map.keySet().toString());
                return map;
            }
        };
        // Configured and queued like the other builders.
        stringRequest.setShouldCache(shouldCache);
        stringRequest.setRetryPolicy(NetworkUtils.retryPolicy);
        stringRequest.setTag(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends a DELETE with a JSON object body, using the Basic-or-Bearer rule, a JSON Content-Type
     * and the notification header value, but no deviceInfo header. The response is parsed as a
     * JSONObject with the fixed cache lifetimes.
     */
    public void executeDeleteJsonRequest(Context context, String url, final String accessToken, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostJsonRequest: " + url);

        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // jsonRequest must be non-null because of this toString() call.
        LogUtils.logRequest(TAG, url + ":" + jsonRequest.toString());
        // The body is still passed to JsonObjectRequest; HurlStack writes a body for DELETE only
        // when one is present.
        JsonObjectRequest jsonRequestObj = new JsonObjectRequest(com.android.volley.Request.Method.DELETE, url, jsonRequest, response -> {
            LogUtils.logSuccess(TAG, response.toString());
            if (responseListener != null)
                responseListener.onSuccess(response);
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null)
                responseListener.onError(error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Basic auth excludes the token here, and the encoding uses Base64.DEFAULT.
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.DEFAULT);
                    LogUtils.d(TAG, "getHeaders: basic authorization added");
                    map.put("Authorization", authorization);
                } else if (accessToken != null) {
                    map.put("Authorization", "Bearer " + accessToken);
                }
                map.put("Content-Type", "application/json");
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);
              Log.d("Header",map.keySet().toString());
                return map;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    //These values can be changed to any value like after 2mins cache will get expired
                    final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // 5 days
                    long now = System.currentTimeMillis();
                    long softExpire = now + (3 * 60 * 1000);  //Soft cache expired after 3 mins
                    long ttl = now + cacheExpired;  //Time to live

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Configured and queued like the other builders.
        jsonRequestObj.setShouldCache(shouldCache);
        jsonRequestObj.setRetryPolicy(NetworkUtils.retryPolicy);
        jsonRequestObj.setTag(context);
        requestQueue.add(jsonRequestObj);
    }

    /**
     * PUT counterpart of the DELETE builder: the same Basic-or-Bearer rule, Content-Type and
     * notification header value, with NO_WRAP for Basic auth and no deviceInfo header.
     */
    public void executePutJsonRequest(Context context, String url, final String accessToken, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostJsonRequest: " + url);

        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // jsonRequest must be non-null because of this toString() call.
        LogUtils.logRequest(TAG, url + ":" + jsonRequest.toString());
        JsonObjectRequest jsonRequestObj = new JsonObjectRequest(com.android.volley.Request.Method.PUT, url, jsonRequest, response -> {
            LogUtils.logSuccess(TAG, response.toString());
            if (responseListener != null)
                responseListener.onSuccess(response);
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null)
                responseListener.onError(error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // With needBasicAuth true the access token is not sent.
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.NO_WRAP);
                    LogUtils.d(TAG, "getHeaders: basic authorization added");
                    map.put("Authorization", authorization);
                } else if (accessToken != null) {
                    map.put("Authorization", "Bearer " + accessToken);
                }
                map.put("Content-Type", "application/json");
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);
              Log.d("Header",map.keySet().toString());
                return map;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    //These values can be changed to any value like after 2mins cache will get expired
                    final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // 5 days
                    long now = System.currentTimeMillis();
                    long softExpire = now + (3 * 60 * 1000);  //Soft cache expired after 3 mins
                    long ttl = now + cacheExpired;  //Time to live

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Configured and queued like the other builders.
        jsonRequestObj.setShouldCache(shouldCache);
        jsonRequestObj.setRetryPolicy(NetworkUtils.retryPolicy);
        jsonRequestObj.setTag(context);
        requestQueue.add(jsonRequestObj);
    }


    /**
     * PUT with a JSON array body whose response is parsed as a JSONObject and passed on as Object
     * through OnResponseNewListener, as in executePostJsonArrayRequestnew. The token argument is
     * used, not the shared StringUtils field.
     */
    public void executePutJsonArrayRequest(Context context, String url, final String accessToken, JSONArray jsonRequest, OnResponseNewListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostJsonRequest: " + url);

        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // jsonRequest must be non-null because of this toString() call.
        LogUtils.logRequest(TAG, url + ":" + jsonRequest.toString());
        // The raw listener types let the JSONObject built by the parser below reach onSuccess as
        // an Object.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.PUT, url, jsonRequest,new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.d("responseget", response.toString());
                if (responseListener != null)
                    responseListener.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are passed on without being logged, unlike the LogUtils-based builders.
                if (responseListener != null)
                    responseListener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Basic auth, encoded with Base64.DEFAULT, excludes the token; otherwise a
                // non-null token is sent as Bearer.
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.DEFAULT);
                    LogUtils.d(TAG, "getHeaders: basic authorization added");
                    map.put("Authorization", authorization);
                } else if (accessToken != null) {
                    map.put("Authorization", "Bearer " + accessToken);
                }
                map.put("Content-Type", "application/json");
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.NOTIFICATION_HEADER_VALUE);
              Log.d("Header",map.keySet().toString());
                return map;
            }

            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    //These values can be changed to any value like after 2mins cache will get expired
                    final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // 5 days
                    long now = System.currentTimeMillis();
                    long softExpire = now + (3 * 60 * 1000);  //Soft cache expired after 3 mins
                    long ttl = now + cacheExpired;  //Time to live

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Configured and queued like the other builders.
        jsonArrayRequest.setShouldCache(shouldCache);
        jsonArrayRequest.setRetryPolicy(NetworkUtils.retryPolicy);
        jsonArrayRequest.setTag(context);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Same as executePutJsonRequest except for the IT_DECLARATION_AUTH_HEAD value under
     * NOTIFICATION_AUTH_HEAD and Base64.DEFAULT for Basic auth.
     */
    public void executePutJsonITRequest(Context context, String url, final String accessToken, JSONObject jsonRequest, OnResponseListener responseListener, boolean shouldCache, boolean needBasicAuth) {
        LogUtils.logInfo(TAG, "executePostJsonRequest: " + url);

        if (NetworkUtils.isConnected(context)) {
            try {
                Cache cache = requestQueue.getCache();
                cache.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.logRequest(TAG, url + ":" + jsonRequest.toString());
        JsonObjectRequest jsonRequestObj = new JsonObjectRequest(com.android.volley.Request.Method.PUT, url, jsonRequest, response -> {
            LogUtils.logSuccess(TAG, response.toString());
            if (responseListener != null)
                responseListener.onSuccess(response);
        }, error -> {
            LogUtils.logError(TAG, error);
            if (responseListener != null)
                responseListener.onError(error);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                if (needBasicAuth) {
                    String basicAuthUserName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                    String basicAuthPassword = PreferenceUtils.getString(context, PreferenceUtils.KEY_PASSWORD);
                    String basicAuth = String.format("%s:%s", basicAuthUserName, basicAuthPassword);
                    String authorization = "Basic " + Base64.encodeToString(basicAuth.getBytes(), Base64.DEFAULT);
                    LogUtils.d(TAG, "getHeaders: basic authorization added");
                    map.put("Authorization", authorization);
                } else if (accessToken != null) {
                    map.put("Authorization", "Bearer " + accessToken);
                }
                map.put("Content-Type", "application/json");
                map.put("decode", "2");
                map.put("g_zip", "2");
                map.put("is-mobile", "1");
                map.put("app_version", NumericUtils.getVersionCode(context));
                map.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
                map.put("User-Agent", Constants.USER_AGENT);
                // This value, and the Base64 flag, are what distinguish this PUT from
                // executePutJsonRequest.
                map.put(Constants.Headers.Keys.NOTIFICATION_AUTH_HEAD, Constants.Headers.Values.IT_DECLARATION_AUTH_HEAD);
              Log.d("Header",map.keySet().toString());
                return map;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    //These values can be changed to any value like after 2mins cache will get expired
                    final long cacheExpired = 5 * 24 * 60 * 60 * 1000; // 5 days
                    long now = System.currentTimeMillis();
                    long softExpire = now + (3 * 60 * 1000);  //Soft cache expired after 3 mins
                    long ttl = now + cacheExpired;  //Time to live

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Configured and queued like the other builders.
        jsonRequestObj.setShouldCache(shouldCache);
        jsonRequestObj.setRetryPolicy(NetworkUtils.retryPolicy);
        jsonRequestObj.setTag(context);
        requestQueue.add(jsonRequestObj);
    }

    /**
     * Exposes the shared queue, so callers can add their own requests or cancel by tag directly.
     */
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Callback for the form POST builders; onSuccess gets the raw response text.
     */
    public interface OnResponseStringListener {
        void onSuccess(String response);

        void onError(VolleyError error);
    }

    /**
     * Callback for the JSON object builders and for the GETs that parse their text into a
     * JSONObject; a parse failure arrives through onError as a ParseError.
     */
    public interface OnResponseListener {
        void onSuccess(JSONObject response);

        void onError(VolleyError error);
    }

    /**
     * Callback for the two array-body builders whose parsers produce a JSONObject, delivered here
     * as a plain Object.
     */
    public interface OnResponseNewListener {
        void onSuccess(Object response);

        void onError(VolleyError error);
    }

    /**
     * Callback for builders that deliver a JSONArray, whether parsed in a parser override or in
     * the success callback.
     */
    public interface OnResponseArrayListener {
        void onSuccess(JSONArray response);

        void onError(VolleyError error);
    }
}
