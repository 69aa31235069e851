/*
 * Keeps one lazily created instance that starts HTTP POST and file download requests and remembers
 * each under a tag chosen by the caller, with posts in one map and downloads in another.
 * cancelRequest looks the tag up in both maps and cancels whatever it finds there. Every request
 * adds an entry, and nothing shown here removes one.
 */
package com.gardavik.networks;

import com.gardavik.listeners.OnDownloadListener;
import com.gardavik.listeners.OnHttpRequestListener;
import com.gardavik.networks.baseapis.HttpDownloadRequest;
import com.gardavik.networks.baseapis.HttpPostRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Singleton class to make http requests and download files (if needed)
 */
public class HttpRequestManager {

    public static final String TAG = HttpRequestManager.class.getCanonicalName();
    private static HttpRequestManager httpRequestManager;
    private HashMap<String, HttpPostRequest> postRequestHashMap = new HashMap<>();
    private HashMap<String, HttpDownloadRequest> downloadRequestHashMap = new HashMap<>();

    private HttpRequestManager() {
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot each create an
     * instance.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (httpRequestManager == null)
            httpRequestManager = new HttpRequestManager();

        return httpRequestManager;
    }

    public void executePostRequest(String urlAddOn, JSONObject jsonObject, OnHttpRequestListener onHttpRequestListener) {
        // The path suffix serves as both the tag and the end of the address. A suffix "/list" is
        // stored under the tag "/list", sent to the fixed base address plus "/list", and uses the
        // request type TYPE_ERP.
        executePostRequest(urlAddOn, RequestType.TYPE_ERP, "https://erp.example" + urlAddOn, jsonObject, onHttpRequestListener);
    }

    public void executePostRequest(String requestTag, int requestType, String stringUrl, JSONObject jsonObject, OnHttpRequestListener onHttpRequestListener) {
        // The body is the JSON text from jsonObject.toString(), so a null jsonObject throws here.
        HttpPostRequest httpPostRequest = new HttpPostRequest(requestType, jsonObject.toString(), onHttpRequestListener);
        // Reusing a tag overwrites the earlier entry, and after that only the newest request under
        // that tag can be cancelled.
        postRequestHashMap.put(requestTag, httpPostRequest);
        httpPostRequest.execute(stringUrl);
    }


    public void executeDownloadRequest(String downloadTag, String urlToDownload, File fileToSave, OnDownloadListener onDownloadListener) {
        HttpDownloadRequest httpDownloadRequest = new HttpDownloadRequest(fileToSave, onDownloadListener);
        downloadRequestHashMap.put(downloadTag, httpDownloadRequest);
        httpDownloadRequest.execute(urlToDownload);
    }


    /**
     * A tag present in both maps cancels both requests, and any exception during the lookup or the
     * cancel is caught and printed rather than passed to the caller.
     */
    public void cancelRequest(String requestTag) {
        try {
            if (postRequestHashMap.containsKey(requestTag))
                postRequestHashMap.get(requestTag).cancel(true);
            if (downloadRequestHashMap.containsKey(requestTag))
                downloadRequestHashMap.get(requestTag).cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Codes passed as requestType into HttpPostRequest, either by the short executePostRequest
     * overload or by callers of the full one.
     */
    public interface RequestType {
        public static final int TYPE_URL_ENCODED = 176;
        public static final int TYPE_ERP = 177;
        public static final int TYPE_ERP_WITH_AUTH = 178;
        public static final int TYPE_FLEET = 179;
        public static final int TYPE_FLEET_WITH_AUTH = 180;
    }
}
