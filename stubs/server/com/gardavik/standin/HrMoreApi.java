package com.gardavik.standin;

/**
 * The calls of HR more: payslip, holidays, my team, week off, outdoor-duty expenses.
 */
final class HrMoreApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
    }
}
