package com.gardavik.standin;

/**
 * The calls of store: requisitions, indents, purchase orders, MRN and trips, transfers, gate passes, diesel.
 */
final class StoreApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
    }
}
