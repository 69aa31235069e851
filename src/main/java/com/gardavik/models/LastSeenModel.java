package com.gardavik.models;

/**
 * Id of the last chat message the other side has seen, and whether it came from the server or the
 * local store.
 */
public class LastSeenModel {
    private long lastSeenMessageId;
    private boolean fromApi;

    public long getLastSeenMessageId() {
        return lastSeenMessageId;
    }

    public void setLastSeenMessageId(long lastSeenMessageId) {
        this.lastSeenMessageId = lastSeenMessageId;
    }

    public boolean isFromApi() {
        return fromApi;
    }

    public void setFromApi(boolean fromApi) {
        this.fromApi = fromApi;
    }
}
