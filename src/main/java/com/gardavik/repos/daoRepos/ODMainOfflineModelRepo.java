package com.gardavik.repos.daoRepos;

import android.content.Context;

import com.gardavik.daos.ODOfflineMainDao;
import com.gardavik.models.odOffline.ODOfflineMainModel;
import com.gardavik.room.DatabaseProvider;

import java.util.List;

/**
 * Attendances and outdoor duties made offline (odMainOfflineTable). Each call runs on the
 * database thread and returns when it is done.
 */
public class ODMainOfflineModelRepo {
    private final DatabaseProvider databaseProvider;
    private final ODOfflineMainDao odOfflineMainDao;

    public ODMainOfflineModelRepo(Context context) {
        this.databaseProvider = DatabaseProvider.getInstance(context);
        this.odOfflineMainDao = databaseProvider.getDatabase().odOfflineMainDao();
    }

    /**
     * A model with tableId 0 is added as a new row; one with the id of a stored row replaces it.
     */
    public void insertODOfflineObject(ODOfflineMainModel odOfflineMainModel) {
        databaseProvider.runOnDatabaseThread(() -> odOfflineMainDao.insertODObject(odOfflineMainModel));
    }

    public List<ODOfflineMainModel> getODOfflineObjectList() {
        return databaseProvider.callOnDatabaseThread(odOfflineMainDao::getAllODOfflineObjects);
    }

    /**
     * The id of the newest row, 0 when there is none.
     */
    public int getLastRowTableId() {
        return databaseProvider.callOnDatabaseThread(odOfflineMainDao::getLastRowTableId);
    }

    public ODOfflineMainModel getODOfflineObject(int tableId) {
        return databaseProvider.callOnDatabaseThread(() -> odOfflineMainDao.getODOfflineObject(tableId));
    }
}
