package com.gardavik.repos.daoRepos;

import android.content.Context;

import com.gardavik.daos.ODTrackingRemainingDao;
import com.gardavik.models.ODTrackingRemainingModel;
import com.gardavik.room.DatabaseProvider;

/**
 * Trip points of an outdoor duty that could not be sent (ODTrackingRemainingTable). Each call
 * runs on the database thread and returns when it is done.
 */
public class ODRemainingLocationTrackingRepo {
    private final DatabaseProvider databaseProvider;
    private final ODTrackingRemainingDao odTrackingRemainingDao;

    public ODRemainingLocationTrackingRepo(Context context) {
        this.databaseProvider = DatabaseProvider.getInstance(context);
        this.odTrackingRemainingDao = databaseProvider.getDatabase().odTrackingRemainingDao();
    }

    public void insertODRemainingTrackingObject(ODTrackingRemainingModel odTrackingRemainingModel) {
        databaseProvider.runOnDatabaseThread(() -> odTrackingRemainingDao.insertODTrackingRemainingObjects(odTrackingRemainingModel));
    }
}
