package com.gardavik.standin;

/**
 * The calls of plant & machinery, daily progress reports, mess, recruitment, fleet positions.
 */
final class SiteOpsApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
    }
}
