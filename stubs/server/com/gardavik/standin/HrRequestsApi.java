package com.gardavik.standin;

/**
 * The calls of HR requests: leave, attendance regularisation, OD requests, HR notifications.
 */
final class HrRequestsApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
    }
}
