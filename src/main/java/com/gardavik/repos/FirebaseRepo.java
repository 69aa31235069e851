/*
 * Gets the Firebase installation token, saves it in preferences and sends it to the server
 * together with the stored user id. The result comes back through an optional
 * OnTokenUpdateListener. The context-and-listener overload fetches the token asynchronously and
 * then hands it to the overload that takes a token, which can also be called directly.
 * callTokenApi reads both the token and the user id back from preferences, so the token must be
 * saved before the request is built.
 */
package com.gardavik.repos;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.gardavik.listeners.OnTokenUpdateListener;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.PreferenceUtils;

import org.json.JSONObject;

public final class FirebaseRepo {

    private static final String TAG = FirebaseRepo.class.getName();

    /**
     * The private constructor blocks instances; the class is used only through its static methods.
     */
    private FirebaseRepo() {

    }

    /*
    Fetches the Firebase installation token and passes it onward to the server.
     */
    public static void updateTokenToServer(Context context, OnTokenUpdateListener listener) {
        try {
            // With forceRefresh false, Firebase may return a cached token that is still valid
            // instead of always asking for a new one.
            FirebaseInstallations.getInstance().getToken(false)
                    .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                        @Override
                        public void onComplete(Task<InstallationTokenResult> task) {
                            // On success the token goes to the saving overload. On failure the
                            // listener gets false and the exception's message, or null when no
                            // exception is attached.
                            if (task.isSuccessful()) {
                                updateTokenToServer(
                                        context,
                                        task.getResult().getToken(),
                                        listener
                                );
                                Log.d(TAG, "Device Token received");
                            } else {
                                Log.w("HomeActivity", task.getException());
                                if (listener != null) {
                                    listener.onTokenUpdated(false, task.getException() != null
                                            ? task.getException().getMessage() : null);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while starting the fetch are only printed, and the listener is not
            // called in that case.
            e.printStackTrace();
        }
    }

    //  Saves the device token in preferences and sends it to the server
    public static void updateTokenToServer(Context context, String token, OnTokenUpdateListener listener) {
        // Saving comes first because callTokenApi reads the token from preferences, not from this
        // parameter.
        PreferenceUtils.saveString(context, PreferenceUtils.KEY_DEVICE_TOKEN, token);
        callTokenApi(context, listener);
    }

    // Used to call the api to update Firebase Token Id over to the server
    private static void callTokenApi(Context context, OnTokenUpdateListener listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("REQUEST_TYPE_SENT", "UPDATE_DEVICE_TOKEN");
            jsonObject.put("device_type", "ANDROID");
            // The user id comes from preferences, so the request carries whichever user was last
            // stored there.
            jsonObject.put("user_id",
                    PreferenceUtils.getInt(context, PreferenceUtils.KEY_USER_ID));
            jsonObject.put("device_token",
                    PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));

            VolleyRequestManager.getInstance(context).executeServicesPostRequest(context, jsonObject,
                    new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            if (listener != null) {
                                listener.onTokenUpdated(true, null);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // The listener is optional, so both callbacks check it for null. The
                            // error message passed on may itself be null.
                            if (listener != null) {
                                listener.onTokenUpdated(false, error.getMessage());
                            }
                        }
                    }, false);

        } catch (Exception e) {
            // Errors while building or queuing the request are only printed, and the listener is
            // not notified.
            e.printStackTrace();
        }
    }
}
