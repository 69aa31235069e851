package com.gardavik.standin;

/**
 * The calls of core screens: profile, documents, managers, address book, announcements, notifications, password, sites, comments.
 */
final class CoreScreensApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
    }
}
