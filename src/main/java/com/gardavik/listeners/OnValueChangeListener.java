package com.gardavik.listeners;

public interface OnValueChangeListener {
    void onValueChanged(double value);
}
