package com.gardavik.tasks;

/**
 * State shared by the background sync of each module.
 */
public final class SyncTask {

    private SyncTask() {
    }

    public static final class Diesel {
        /**
         * Whether the server's tanker holds diesel stock, as last reported by the tanker call.
         */
        private static volatile boolean hasStockInServer;

        private Diesel() {
        }

        public static void setHasStockInServer(boolean hasStock) {
            hasStockInServer = hasStock;
        }
    }
}
