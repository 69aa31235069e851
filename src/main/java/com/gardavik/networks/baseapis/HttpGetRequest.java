/*
 * Runs one authenticated HTTP GET off the main thread and reports the outcome to an
 * OnHttpRequestListener. The constructor reads the stored server username and password from
 * preferences. doInBackground hands its first argument, the URL, to callRequestToHttp. That method
 * builds a Basic Authorization header, sends the request with 3-second timeouts, and calls
 * onSuccess with the body on HTTP 200 or onFailure with a reason or error text otherwise. The
 * listener is called on the background thread; onPostExecute only logs the returned string.
 */
package com.gardavik.networks.baseapis;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;
import com.gardavik.listeners.OnHttpRequestListener;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpGetRequest extends AsyncTask<String, Void, String> {
    private static final String TAG = HttpGetRequest.class.getCanonicalName();
    /**
     * Read once in the constructor, so preference changes made later do not reach an instance that
     * already exists.
     */
    private String username, password; // Traccar Credentials
    /**
     * Built on the first callRequestToHttp call and reused by any later call on the same instance.
     */
    private String basicAuth;
    private OnHttpRequestListener onHttpRequestListener;

    public HttpGetRequest(Context context, OnHttpRequestListener onHttpRequestListener) {
        this.onHttpRequestListener = onHttpRequestListener;
        username = PreferenceUtils.getString(context, PreferenceUtils.KEY_TRACCAR_USERNAME);
        password = PreferenceUtils.getString(context, PreferenceUtils.KEY_TRACCAR_PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        // Expects at least one argument, the full URL; any further arguments are ignored.
        return callRequestToHttp(param[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtils.println(TAG, "result = " + result);
    }

    /**
     * Public, so a direct call performs the request on the calling thread; returns the body on 200
     * and an empty string otherwise.
     */
    public String callRequestToHttp(String url) {

        String server_response = "";
        HttpClient httpclient = null;

        try {
            LogUtils.println(TAG, "callRequestToHttp: url = " + url);
            // Turns null into empty so the single isEmpty check below decides whether the header
            // still has to be built.
            basicAuth = (basicAuth == null ? "" : basicAuth);

            if (basicAuth.isEmpty()) {
                String userCredentials = username + ":" + password;
                // The result is "Basic " plus the Base64 of "username:password"; a null preference
                // is concatenated as the text "null".
                basicAuth = "Basic " + StringUtils.getBase64(userCredentials).trim();
            }

            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Content-Type", "application/json");
            httpGet.addHeader("Accept", "application/json");
            httpGet.addHeader("Authorization", basicAuth);

            // Set HTTP parameters
            BasicHttpParams httpParameters = new BasicHttpParams();

            // Both limits are 3000 ms, one to establish the connection and one between received
            // packets; exceeding either ends up in the IOException handler.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 3000);
            httpclient = new DefaultHttpClient(httpParameters);
            // Execute the HttpGet request (Perform the HTTP request)
            HttpResponse httpResponse = httpclient.execute(httpGet);

            // Only exactly 200 counts as success; every other status goes to onFailure with the
            // reason phrase.
            if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                server_response = EntityUtils.toString(httpResponse.getEntity());
                if (onHttpRequestListener != null)
                    onHttpRequestListener.onSuccess(server_response);
                LogUtils.logSuccess(TAG, "callRequestToHttp: " + server_response);
            } else {
                if (onHttpRequestListener != null)
                    onHttpRequestListener.onFailure(httpResponse.getStatusLine().getReasonPhrase());
                LogUtils.logSuccess(TAG, "callRequestToHttp: " + httpResponse.getStatusLine().getReasonPhrase());
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The failure text goes to the listener, while server_response stays empty, so the
            // caller's return value is empty.
            String errorMessage = StringUtils.getError(e);
            if (onHttpRequestListener != null)
                onHttpRequestListener.onFailure(errorMessage);
            LogUtils.logSuccess(TAG, "callRequestToHttp: " + errorMessage);
        } finally {
            // Runs whether the request succeeded, failed or threw, releasing the client's
            // connections.
            if (httpclient != null)
                httpclient.getConnectionManager().shutdown();
        }

        return server_response;
    }
}
