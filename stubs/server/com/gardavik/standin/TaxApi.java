package com.gardavik.standin;

/**
 * The calls of income tax: declarations, proofs, regimes, attachments, submission workflow, admin windows.
 */
final class TaxApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
    }
}
