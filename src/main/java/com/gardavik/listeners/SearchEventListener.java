package com.gardavik.listeners;

/**
 * Hands the one entry picked in a search list (its id and name) back to the caller.
 */
public interface SearchEventListener {
    void searchEvent(int callerType, String id, String name);
}
