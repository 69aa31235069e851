package com.gardavik.listeners;

public interface OnRatingClickListener {
    void onRatingClick(float rating);
}
