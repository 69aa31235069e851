package com.gardavik.listeners;

public interface OnItemDeletionListener {
    void onItemDeleted(int position);
}
