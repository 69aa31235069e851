package com.gardavik.repos.daoRepos;

import android.content.Context;

import com.gardavik.daos.ODLocationTrackingDao;
import com.gardavik.entities.ODLocationTracking;
import com.gardavik.room.DatabaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Trip points of the running outdoor duty (ODLocationTrackingEntity) until they are sent. Each
 * call runs on the database thread and returns when it is done.
 */
public class ODLocationTrackingRepo {
    private final DatabaseProvider databaseProvider;
    private final ODLocationTrackingDao odLocationTrackingDao;

    public ODLocationTrackingRepo(Context context) {
        this.databaseProvider = DatabaseProvider.getInstance(context);
        this.odLocationTrackingDao = databaseProvider.getDatabase().odLocationTrackingDao();
    }

    public long insertODLocationTrackingModel(ODLocationTracking odLocationTracking) {
        return databaseProvider.callOnDatabaseThread(() -> odLocationTrackingDao.insertODLocationTrackingModel(odLocationTracking));
    }

    public ArrayList<ODLocationTracking> getAllODLocationTrackingArrayList() {
        return new ArrayList<>(databaseProvider.callOnDatabaseThread(odLocationTrackingDao::getAllODLocationTrackingArrayList));
    }

    public int getRowCount() {
        return databaseProvider.callOnDatabaseThread(odLocationTrackingDao::getRowCount);
    }

    public void clearODLocationTrackingArrayList() {
        databaseProvider.runOnDatabaseThread(odLocationTrackingDao::clearODLocationTrackingList);
    }

    /**
     * Removes all points, once every stored point has been sent.
     */
    public void deleteODLocationTrackingModel() {
        databaseProvider.runOnDatabaseThread(odLocationTrackingDao::clearODLocationTrackingList);
    }

    /**
     * Removes the points with these ids, once they have been sent.
     */
    public void deleteODLocationTrackingModelByIdList(List<Integer> idList) {
        databaseProvider.runOnDatabaseThread(() -> odLocationTrackingDao.deleteListOfRows(idList));
    }
}
