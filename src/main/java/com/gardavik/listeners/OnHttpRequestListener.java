package com.gardavik.listeners;

public interface OnHttpRequestListener {
    void onSuccess(String response);

    void onFailure(String failure);
}
