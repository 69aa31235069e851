/*
 * Sends one HTTP POST from a background thread using HttpURLConnection, with headers chosen by an
 * integer type, and reports the outcome to an optional OnHttpRequestListener. doInBackground hands
 * its first argument, the URL, to callRequestToHttp. That method configures the connection and
 * writes the stored body if present. It then reads the response or error stream through
 * readInputFromConnection and calls onSuccess or onFailure. The same text is returned to
 * onPostExecute, which does nothing further with it, and the listener is called on the background
 * thread.
 */
package com.gardavik.networks.baseapis;

import android.os.AsyncTask;

import com.gardavik.listeners.OnHttpRequestListener;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpPostRequest extends AsyncTask<String, Void, String> {
    private static final String TAG = HttpPostRequest.class.getSimpleName();

    /**
     * Selects the header set in the switch below; a value outside 176 to 180 gets no Content-Type
     * or Authorization header.
     */
    private int type;
    /**
     * Written to the connection as-is; the body is the caller's job to encode to match the
     * Content-Type the type selects.
     */
    private String stringParams;
    private String username, password;
    private OnHttpRequestListener onHttpRequestListener;

    /**
     * Leaves the body and listener null, so no body is sent and the result is only available as
     * the returned string.
     */
    public HttpPostRequest(int type) {
        this.type = type;
    }

    public HttpPostRequest(int type, String strParams, OnHttpRequestListener onHttpRequestListener) {
        this.type = type;
        this.stringParams = strParams;
        this.onHttpRequestListener = onHttpRequestListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return callRequestToHttp(params[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    private String callRequestToHttp(String httpLink) {

        String serverResponse = "";
        HttpURLConnection con = null;

        try {
            URL url = new URL(httpLink);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");
            // Cases fall through in pairs: 179 shares 180's branch and 177 shares 178's, and the
            // inner type check adds the Authorization header only for 180 and 178. Each auth
            // header is "Basic " plus the Base64 of "username:password" from its own pair of
            // preference keys.
            switch (type) {
                case 176:
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    break;
                case 179:
                case 180:
                    con.setRequestProperty("Content-Type", "application/json");
                    if (type == 180) {
                        // the fleet server's credentials, as HttpGetRequest sends them
                        username = PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_TRACCAR_USERNAME);
                        password = PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_TRACCAR_PASSWORD);
                        String credentials = username + ":" + password;
                        String auth = StringUtils.getBase64(credentials).trim();
                        auth = "Basic " + auth;
                        con.setRequestProperty("Authorization", auth);
                    }
                    break;
                case 177:
                case 178:
                    con.setRequestProperty("Content-Type", "application/json");
                    // These three custom headers match the ones the Volley request classes in this
                    // package send.
                    con.setRequestProperty("decode", "2");
                    con.setRequestProperty("g_zip", "2");
                    con.setRequestProperty("is-mobile", "1");
                    if (type == 178) {
                        // add authentication header if needed: the signed-in user's, as the ERP's basic auth elsewhere
                        username = PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME);
                        password = PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD);
                        String credentials = username + ":" + password;
                        String auth = StringUtils.getBase64(credentials).trim();
                        con.setRequestProperty("Authorization", "Basic " + auth);
                    }
                    break;
            }
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            // A connect or read timeout here raises SocketTimeoutException, which gets its own
            // fixed message below.
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);

            // Connect to the server
            con.connect();

            // When StringUtils.isInvalid rejects the params, the POST goes out with no body.
            if (!StringUtils.isInvalid(stringParams)) {
                LogUtils.println(TAG, ": Params: " + stringParams);
                OutputStream os = con.getOutputStream();
                // No charset is given, so the writer encodes with the platform default charset.
                OutputStreamWriter osw = new OutputStreamWriter(os);
                osw.write(stringParams);
                osw.flush();
                // Closing the writer also closes the connection's output stream, ending the body.
                osw.close();
            }
            int status = con.getResponseCode();
            // 200 and 302 both read the normal input stream, but only 200 calls onSuccess; a 302
            // with body "Moved" calls onFailure("Moved"). Any other status, including 201 or 204,
            // reads the error stream.
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_MOVED_TEMP) {
                // Read inputStream to Buffer
                serverResponse = readInputFromConnection(new BufferedInputStream(con.getInputStream()));
                if (onHttpRequestListener != null) {
                    if (status == HttpURLConnection.HTTP_OK)
                        onHttpRequestListener.onSuccess(serverResponse);
                    else
                        onHttpRequestListener.onFailure(serverResponse);
                }
            } else {
                serverResponse = readInputFromConnection(new BufferedInputStream(con.getErrorStream()));
                if (onHttpRequestListener != null)
                    onHttpRequestListener.onFailure(serverResponse);
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // A fixed user-facing message replaces the exception text as both the result and the
            // failure argument.
            serverResponse = "Connection timed out! Please retry.";
            if (onHttpRequestListener != null)
                onHttpRequestListener.onFailure(serverResponse);
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed URLs, other I/O errors and runtime failures land here, and the exception's
            // message becomes the result.
            serverResponse = e.getMessage();
            if (onHttpRequestListener != null)
                onHttpRequestListener.onFailure(serverResponse);
        } finally {
            // If disconnect itself throws, its message replaces the result and the listener
            // receives a second onFailure call.
            try {
                if (con != null)
                    con.disconnect();
                else
                    LogUtils.println(TAG, "Connection was not initialised before calling HttpURLConnection.disconnect()");

            } catch (Exception e) {
                e.printStackTrace();
                serverResponse = e.getMessage();
                if (onHttpRequestListener != null)
                    onHttpRequestListener.onFailure(serverResponse);
            }
        }
        return serverResponse;
    }

    /**
     * Joins lines without separators, so a body "a\nb" returns "ab". On a read error it appends a
     * fixed message after whatever was already read. Decoding uses the platform default charset.
     */
    private String readInputFromConnection(InputStream is) {

        StringBuilder serverResponse = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                serverResponse.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            serverResponse.append("Couldn't read response!");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return serverResponse.toString();
    }
}
