/*
 * Networking helpers around Volley: shared retry policies, connectivity checks delegated to the
 * GPS and network broadcast classes, readers for two JSON response formats, and a mapping of
 * Volley errors to user-facing messages. The PHP-style readers use snake_case keys such as
 * response_code, and the Java-style ones use camelCase keys such as responseCode. handleError
 * tests connectivity before the error type, so every error met while offline gets the same
 * no-network message.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.broadcasts.GpsBroadcast;
import com.gardavik.broadcasts.NetworkBroadcast;

import org.json.JSONObject;

public final class NetworkUtils {

    /**
     * 20 MiB is 20 × 1024 × 1024 = 20,971,520 bytes.
     */
    public static final int CACHE_SIZE_MAX = 20 * 1024 * 1024;
    private static final String TAG = NetworkUtils.class.getName();
    private static final int RETRY_TIMEOUT = 0;
    private static final int RETRY_NO_MAX = -1;
    private static final float RETRY_BACKOFF = 1f;
    /**
     * One instance is shared by every request that uses it, so currentRetryCount accumulates
     * across requests. Each call to getCurrentRetryCount increments it, so even reading the count
     * advances it. retry rethrows every error, so no request is retried.
     */
    public static RetryPolicy retryPolicyChildClasses = new RetryPolicy() {
        private int currentRetryCount = RETRY_TIMEOUT;

        // A zero timeout; a stack that passes it to HttpURLConnection treats zero as no timeout.
        @Override
        public int getCurrentTimeout() {
            LogUtils.i(TAG, "retryPolicyChildClasses.getCurrentTimeout: " + RETRY_TIMEOUT);
            return RETRY_TIMEOUT;
        }

        @Override
        public int getCurrentRetryCount() {
            LogUtils.i(TAG, "retryPolicyChildClasses.getCurrentRetryCount: " + (++currentRetryCount));
            return currentRetryCount;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            LogUtils.i(TAG, "retryPolicyChildClasses.retry: " + error);
            throw error;
        }
    };
    /**
     * With a maximum of -1 retries, DefaultRetryPolicy's first retry already exceeds the limit and
     * rethrows, so requests are not retried. A backoff of 1 applied to a zero timeout keeps it at
     * zero.
     */
    public static RetryPolicy retryPolicy = new DefaultRetryPolicy(RETRY_TIMEOUT, RETRY_NO_MAX, RETRY_BACKOFF);
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;

    private NetworkUtils() {
    }

    public static boolean isGpsEnabled(Context context) {
        return GpsBroadcast.isGpsEnabled(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkBroadcast.isConnected(context);
    }

    /**
     * The failure dialog appears only when the device is offline and showDialog is true; the
     * connection state is returned either way.
     */
    public static boolean isConnected(Activity activity, boolean showDialog) {
        boolean connected = isConnected(activity);
        if (!connected && showDialog) {
            DialogUtils.showFailureDialog(activity, activity.getResources().getString(R.string.no_internet_connection));
        }
        return connected;
    }

    /**
     * optInt coerces a numeric string, so a text "200" also counts; a missing key or any other
     * code gives false.
     */
    public static boolean isRequestSuccessPhp(JSONObject response) {
        if (response.has("response_code")) {
            return response.optInt("response_code") == 200;
        }
        return false;
    }

    /**
     * A response_code of 400 is read as a blocked user; without the key the result is false.
     */
    public static boolean isUserBlockedPhp(JSONObject response) {
        return response.has("response_code") && response.optInt("response_code") == 400;
    }

    public static boolean isRequestSuccessJava(JSONObject response) {
        if (response.has("responseCode")) {
            return response.optInt("responseCode") == 200;
        }
        return false;
    }

    /**
     * optString gives an empty string, never null, when the key is missing.
     */
    public static String getResponseMessagePhp(JSONObject response) {
        return response.optString("message");
    }

    public static String getResponseMessageJava(JSONObject response) {
        return response.optString("responseDescription");
    }

    /**
     * Fallback chain: result_data.error_msg when result_data is an object, otherwise message. If
     * that fails StringUtils.isInvalid, message is tried, and finally "Unknown error".
     * {"message":"Bad request"} without result_data yields "Bad request" at the first step.
     */
    public static String getErrorMessagePhp(JSONObject errorResponse) {
        JSONObject resultData = errorResponse.optJSONObject("result_data");
        String errorMessage = resultData != null ? resultData.optString("error_msg") : errorResponse.optString("message");
        if (StringUtils.isInvalid(errorMessage)) {
            errorMessage = errorResponse.optString("message");
        }
        if (StringUtils.isInvalid(errorMessage)) {
            errorMessage = "Unknown error";
        }
        return errorMessage;
    }

    public static String handleError(Context context, VolleyError error) {
        return handleError(context, error, null, true, null);
    }

    /**
     * Builds a user-facing message for a Volley error and optionally shows it
     * in a failure dialog.
     *
     * @param context The application's environment.
     * @param error   the request error, may be null
     * @param show    Flag to show failureDialog
     */
    public static String handleError(Context context, VolleyError error, boolean show) {
        return handleError(context, error, null, show, null);
    }

    /**
     * The public overloads pass a null message and a null runnable, so the default text stays
     * unless the error matches a known type. A null error keeps the default message and the cancel
     * icon.
     */
    private static String handleError(Context context, VolleyError error, String message, boolean show, Runnable postDelayRunnable) {
        if (message == null || message.isEmpty()) {
            message = "An unknown error occurred.";
        }
        int icon = R.drawable.cancel_blue_48;

        if (error != null) {
            if (!isConnected(context)) {
                message = "We couldn't connect to internet. Please check your connection and retry.";
                icon = R.drawable.info_no_network;
            } else {
                // Order matters: Volley's NoConnectionError extends NetworkError, so it is tested
                // first to get its own text. Unlisted VolleyError types keep the default message.
                if (error instanceof AuthFailureError) {
                    message = "We have failed to authenticate. Please login again and retry.";
                } else if (error instanceof NoConnectionError) {
                    message = "We couldn't connect to server. Please try after sometime.";
                } else if (error instanceof NetworkError) {
                    message = "Our server might be running down. Please retry after sometime.";
                } else if (error instanceof ParseError) {
                    message = "We couldn't read response.";
                } else if (error instanceof ServerError) {
                    message = "You might have entered wrong or forgot to add some information. Please check and retry.";
                } else if (error instanceof TimeoutError) {
                    message = "We're facing a very slow network condition. Please check your connection and retry.";
                    icon = R.drawable.info_sorry;
                }
            }
        }

        if (show) {
            DialogUtils.showFailureDialog(context, message, icon, postDelayRunnable);
        }
        return message;
    }

    /**
     * A null active network gives TYPE_NOT_CONNECTED, and so does any legacy type other than wifi
     * or mobile, such as ethernet.
     */
    public static int getConnectivityStatus(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * Returns the same int code as getConnectivityStatus; -1 is left only for a value that matches
     * none of the three constants.
     */
    public static int getConnectivityStatusString(Context context) {
        int conn = getConnectivityStatus(context);
        int status = -1;
        if (conn == TYPE_WIFI) {
            status = TYPE_WIFI;
        } else if (conn == TYPE_MOBILE) {
            status = TYPE_MOBILE;
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = TYPE_NOT_CONNECTED;
        }
        return status;
    }

}
