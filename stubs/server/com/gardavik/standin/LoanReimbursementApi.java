package com.gardavik.standin;

/**
 * The calls of loans, advances and reimbursements.
 */
final class LoanReimbursementApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
    }
}
