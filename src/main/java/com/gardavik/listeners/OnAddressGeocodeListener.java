package com.gardavik.listeners;

public interface OnAddressGeocodeListener {
    /**
     * @param address the first address line, or null when the lookup failed.
     */
    void onAddressDecoded(String address);
}
