package com.gardavik.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.gardavik.daos.DieselDao;
import com.gardavik.entities.Diesel;
import com.gardavik.utils.FileUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Holds the one Database of the app and the jobs run on it as a whole: clearing it on logout or
 * site change, exporting the diesel tables and storing the diesel rows the server sends. Room
 * refuses database work on the main thread, so that work runs on one database thread; the methods
 * without a listener wait for it, the ones with a listener report on the main thread.
 */
public class DatabaseProvider {

    private static final String DATABASE_NAME = "app_database";

    /**
     * Tables emptied by clearDatabaseButDiesel: all but diesel, dieselSyncFiles and dieselTanker,
     * which may hold issues not yet sent.
     */
    private static final String[] TABLES_BUT_DIESEL = {"AdvanceAttendance", "attendanceImageTable", "logs",
            "notificationItems", "notifications", "ODLocationTrackingEntity", "odMainOfflineTable",
            "ODTrackingRemainingTable", "state", "messages"};

    private static DatabaseProvider instance;

    private final Database database;
    private final ExecutorService databaseExecutor;
    private volatile Thread databaseThread;
    private final Handler mainHandler;

    public interface OnDieselExportListener {
        void onDieselExported(boolean success, String message, JSONObject databaseObject, File file);
    }

    private DatabaseProvider(Context context) {
        this.database = Room.databaseBuilder(context.getApplicationContext(), Database.class, DATABASE_NAME).build();
        this.databaseExecutor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "database");
            databaseThread = thread;
            return thread;
        });
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized DatabaseProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseProvider(context);
        }
        return instance;
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * Runs the task on the database thread and waits for its result, so callers on any thread,
     * the main one included, keep their order of reads and writes.
     */
    public <T> T callOnDatabaseThread(Callable<T> task) {
        if (Thread.currentThread() == databaseThread) {
            try {
                return task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        Future<T> future = databaseExecutor.submit(task);
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    public void runOnDatabaseThread(Runnable task) {
        callOnDatabaseThread(() -> {
            task.run();
            return null;
        });
    }

    /**
     * Empties every table.
     */
    public void clearDatabase() {
        runOnDatabaseThread(database::clearAllTables);
    }

    /**
     * Empties every table but the diesel ones, whose issues and files may still have to be sent.
     */
    public void clearDatabaseButDiesel() {
        runOnDatabaseThread(() -> {
            SupportSQLiteDatabase writableDatabase = database.getOpenHelper().getWritableDatabase();
            database.runInTransaction(() -> {
                for (String table : TABLES_BUT_DIESEL) {
                    writableDatabase.execSQL("DELETE FROM `" + table + "`");
                }
            });
        });
    }

    public void clearNotifications() {
        runOnDatabaseThread(() -> database.runInTransaction(() -> {
            database.notificationsDao().clearNotifications();
            database.notificationItemsDao().clearNotificationItems();
        }));
    }

    /**
     * Removes what belongs to the site left: notifications, the tanker and the diesel rows and
     * files, but keeps the issues and files not yet sent. onCleared runs on the main thread.
     */
    public void clearDatabaseForSiteChanged(Runnable onCleared) {
        databaseExecutor.execute(() -> {
            database.runInTransaction(() -> {
                database.notificationsDao().clearNotifications();
                database.notificationItemsDao().clearNotificationItems();
                database.dieselTankerDao().clearTanker();
                database.dieselDao().clearDieselButUnSynced();
                database.dieselSyncFilesDao().clearDieselFilesButUnSynced();
            });
            if (onCleared != null) {
                mainHandler.post(onCleared);
            }
        });
    }

    /**
     * Writes the diesel tables (diesel, dieselSyncFiles, dieselTanker) as one JSON object to a
     * backup file, with the time in its name when addMillis is set. The listener gets the object
     * and the file on the main thread; success is false when the file could not be written.
     */
    public void exportDiesel(Context context, boolean addMillis, OnDieselExportListener listener) {
        databaseExecutor.execute(() -> {
            boolean success;
            String message;
            JSONObject databaseObject = new JSONObject();
            File file = null;
            try {
                Gson gson = new Gson();
                databaseObject.put("diesel", new JSONArray(gson.toJson(database.dieselDao().getAll())));
                databaseObject.put("dieselSyncFiles", new JSONArray(gson.toJson(database.dieselSyncFilesDao().getAll())));
                databaseObject.put("dieselTanker", new JSONArray(gson.toJson(database.dieselTankerDao().getAll())));
                file = FileUtils.createBackupFile(databaseObject.toString(),
                        com.gardavik.constants.File.BackUpFile.DIESEL, addMillis);
                success = file.exists() && file.length() > 0;
                message = (success ? "Diesel data exported to " : "Diesel data could not be written to ")
                        + file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
                message = "Diesel data could not be exported: " + e.getMessage();
            }
            if (listener != null) {
                final boolean exported = success;
                final String exportMessage = message;
                final File exportFile = file;
                mainHandler.post(() -> listener.onDieselExported(exported, exportMessage, databaseObject, exportFile));
            }
        });
    }

    /**
     * Stores a diesel row from the server over the stored row for the same requisition (open
     * rows: the same contractor, employee or equipment) or the same issue slip (closed rows). The
     * stored row's local id is kept, so screens showing it stay on it; with keepLocalValues the face
     * photo and memory values taken on this device are kept too. Runs on the calling thread, which
     * must not be the main one; getInstance must have been called before.
     */
    public static void upsertDiesel(Diesel diesel, boolean keepLocalValues) {
        Database database = instance.getDatabase();
        DieselDao dieselDao = database.dieselDao();
        database.runInTransaction(() -> {
            Diesel stored;
            if (diesel.isOpen()) {
                if (diesel.isForContractor()) {
                    stored = dieselDao.getContractorForId(diesel.getPersonId());
                } else if (diesel.isForEmployee()) {
                    stored = dieselDao.getEmployeeForId(diesel.getPersonId());
                } else {
                    stored = dieselDao.getEquipmentForId(diesel.getEquipmentId());
                }
            } else {
                stored = dieselDao.getClosedForIssueSlipId(diesel.getIssueSlipId());
            }
            if (stored != null) {
                diesel.setAutoGenerateId(stored.getAutoGenerateId());
                if (keepLocalValues) {
                    diesel.setFacePath(stored.getFacePath());
                    diesel.setAvailableRam(stored.getAvailableRam());
                    diesel.setTotalRam(stored.getTotalRam());
                }
            }
            if (diesel.isOpen()) {
                dieselDao.insertAsOpen(diesel);
            } else {
                dieselDao.insertAsClosed(diesel);
            }
        });
    }
}
