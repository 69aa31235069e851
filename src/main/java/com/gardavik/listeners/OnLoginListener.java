package com.gardavik.listeners;

import com.android.volley.VolleyError;

public interface OnLoginListener {
    void onLoginSuccess(boolean promptSelectSite, boolean promptTnc);

    void onLoginFailed(String message);

    void onError(VolleyError error);
}
