package com.gardavik.listeners;

public interface OnPermissionChangeListener {
    void onAllowPermission(String[] permissions);
}
