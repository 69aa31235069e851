package com.gardavik.listeners;

public interface OnErpPermissionChangeListener {
    void onErpPermissionsChanged();
}
