package com.gardavik.standin;

/**
 * The calls of HR attendance: marks, supervisor marks, my attendance, face kiosk, offline sync, OD tracking.
 */
final class AttendanceApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
    }
}
