package com.gardavik.listeners;

public interface OnItemQuantityChangeListener {
    void onItemQuantityChange(int position);
}
