package com.gardavik.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.store.diesel.DieselIssueActivity;
import com.gardavik.activities.store.diesel.DieselRejectActivity;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.entities.DieselSyncFileModel;
import com.gardavik.fragments.store.diesel.DieselDailyFragment;
import com.gardavik.fragments.store.diesel.DieselOpenFragment;
import com.gardavik.standin.Json;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** Diesel slips from Home's Diesel tile: issue after the face photo, reject, offline and sync. */
public class DieselTest extends StoreTestBase {

    /** The phone's front camera, which the slip row uses for the driver's face photo. */
    @Before
    public void frontCamera() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    static ActivityController<DieselsActivity> openDiesel() {
        HomeActivity home = storeHome();
        tile(home, "Diesel");
        return launch(DieselsActivity.class, started(DieselsActivity.class));
    }

    /** The daily tab's open list. */
    static DieselOpenFragment dailyOpen(FragmentActivity diesels) {
        for (Fragment daily : diesels.getSupportFragmentManager().getFragments()) {
            if (!(daily instanceof DieselDailyFragment)) continue;
            for (Fragment child : daily.getChildFragmentManager().getFragments()) {
                if (child instanceof DieselOpenFragment) return (DieselOpenFragment) child;
            }
        }
        throw new AssertionError("no daily open list");
    }

    /**
     * Waits for a slip of the daily list. The list shows rows only once the screen has seen the
     * table filled; when the first fill came before that, the user pulls the list down.
     */
    static void awaitSlip(FragmentActivity diesels, String name) {
        RecyclerView slips = dailyOpen(diesels).getView().findViewById(R.id.rv_diesel_list);
        long[] pullAt = {System.currentTimeMillis() + 3000};
        await(() -> {
            if (rowWithText(slips, name) != null) return true;
            if (System.currentTimeMillis() > pullAt[0]) {
                dailyOpen(diesels).onRefresh();
                pullAt[0] = System.currentTimeMillis() + 3000;
            }
            return false;
        });
    }

    /** Taps a slip: the face photo is taken, then the issue screen opens. */
    static DieselIssueActivity tapSlip(FragmentActivity diesels, String name) {
        RecyclerView slips = dailyOpen(diesels).getView().findViewById(R.id.rv_diesel_list);
        awaitSlip(diesels, name);
        rowWithText(slips, name).performClick();
        DieselIssueActivity issue = opened(DieselIssueActivity.class);
        await(() -> name.equals(text(issue, R.id.tv_diesel_name)));
        return issue;
    }

    /** Readings, quantity and the two meter photos. */
    static void fill(DieselIssueActivity issue, String odo, String fuel, String quantity) throws Exception {
        type(issue, R.id.tiet_current_odo_reading, odo);
        click(issue, R.id.btn_odo_photo);
        photo(issue);
        type(issue, R.id.tiet_current_fuel_reading, fuel);
        click(issue, R.id.btn_fuel_photo);
        photo(issue);
        type(issue, R.id.tiet_quantity_issued, quantity);
    }

    /** The camera writes its photo where the app asked (EXTRA_OUTPUT) and answers OK. */
    static void photo(Activity activity) throws Exception {
        Intent camera = request(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        try (OutputStream out = activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T onDevice(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    static JsonObject issueFor(int slipId) {
        return StandInServer.store().first("storeDieselIssues", i -> Json.num(i, "slipId", 0) == slipId);
    }

    @Test
    public void aSlipIsIssuedAfterTheFacePhotoAndItsPhotosFollow() throws Exception {
        ActivityController<DieselsActivity> diesels = openDiesel();
        await(() -> text(diesels.get(), R.id.tv_stock).startsWith("1500"));
        PreferenceUtils.saveLastLocation(RuntimeEnvironment.getApplication(), 18.5300, 73.8567);
        DieselIssueActivity issue = tapSlip(diesels.get(), "EX-07");
        // the tanker stands about 1 km north of the excavator's last fleet position (seed-fleet.json)
        await(() -> StandInServer.calls().toString().contains("/api/positions"));
        fill(issue, "4530", "120440", "100");
        click(issue, R.id.btn_issue);
        await(() -> dialogText().equals("Diesel issued successfully."));
        clickDialog(R.id.btn_positive);

        await(() -> issueFor(1) != null && issueFor(1).getAsJsonArray("files").size() == 3);
        JsonObject stored = issueFor(1);
        assertEquals(100, Json.num(stored, "quantity", 0));
        assertEquals(10, Json.num(stored, "distanceCovered", 0));
        assertEquals(1067, stored.get("distance").getAsDouble(), 5);
        assertEquals(1400, Json.num(row("storeTankers", 1), "stock", 0));
        assertEquals(4530, Json.num(row("storeDieselSlips", 1), "lastOdoReading", 0));
    }

    @Test
    public void aContractorSlipIsRejectedWithAReason() throws Exception {
        ActivityController<DieselsActivity> diesels = openDiesel();
        DieselIssueActivity issue = tapSlip(diesels.get(), "Shree Infra (Contractor)");
        click(issue, R.id.btn_reject);
        DieselRejectActivity reject = opened(DieselRejectActivity.class);
        row(reject, R.id.recycler_diesel_reject, 1).performClick();
        click(reject, R.id.btn_submit);
        await(() -> dialogText().equals("Requisition is rejected successfully."));
        await(() -> issueFor(3) != null);
        JsonObject stored = issueFor(3);
        assertTrue(Json.bool(stored, "rejected", false));
        assertEquals(2, Json.num(stored, "reasonId", 0));
        assertEquals("Diesel Stock Exhausted", Json.str(stored, "feedback"));
    }

    @Test
    public void offlineSlipsWaitInRoomAndSyncOnlyTheOnesTheServerTakes() throws Exception {
        ActivityController<DieselsActivity> diesels = openDiesel();
        awaitSlip(diesels.get(), "MH12 AB 4521");
        network(false);

        DieselIssueActivity first = tapSlip(diesels.get(), "EX-07");
        fill(first, "4526", "120400", "60");
        click(first, R.id.btn_issue);
        await(() -> dialogText().equals("Diesel issued. The slip will sync when the network is back."));
        clickDialog(R.id.btn_positive);
        answer(diesels.get(), "DieselIssueActivity", Activity.RESULT_OK, null);
        comeBack(diesels);

        // meanwhile another tanker filled the tipper, whose odometer moved on past what this phone knows
        row("storeDieselSlips", 2).addProperty("lastOdoReading", 88400);
        DieselIssueActivity second = tapSlip(diesels.get(), "MH12 AB 4521");
        fill(second, "88300", "120460", "40");
        click(second, R.id.btn_issue);
        await(() -> dialogText().startsWith("Diesel issued. The slip will sync"));
        clickDialog(R.id.btn_positive);
        await(() -> pendingSlips() == 2);
        assertEquals(0, StandInServer.store().rows("storeDieselIssues").size());

        network(true);
        await(() -> issueFor(1) != null && pendingSlips() == 1);
        assertEquals(60, Json.num(issueFor(1), "quantity", 0));
        assertEquals(null, issueFor(2));

        // the site office corrects the tipper's odometer, and a tap on the sync icon sends the refused slip again
        row("storeDieselSlips", 2).addProperty("lastOdoReading", 88000);
        click(diesels.get(), R.id.iv_toolbar_add_icon);
        await(() -> issueFor(2) != null && pendingSlips() == 0);
        assertEquals(40, Json.num(issueFor(2), "quantity", 0));
    }

    /**
     * Choosing a site again clears the diesel files on the phone but those not yet sent: the photos of a slip the
     * server took whose upload failed, and of a slip still waiting to be sent, stay; the ones being sent go.
     */
    @Test
    public void photosNotYetSentStayWhenTheSiteIsChosenAgain() throws Exception {
        HomeActivity home = storeHome();
        onDevice(() -> {
            AppUtils.database().dieselSyncFilesDao().addDieselFiles(syncFiles(7, false));
            AppUtils.database().dieselSyncFilesDao().addDieselFiles(syncFiles(0, false));
            AppUtils.database().dieselSyncFilesDao().addDieselFiles(syncFiles(8, true));
            return null;
        });
        tile(home, "Sites");
        SitesActivity sites = opened(SitesActivity.class);
        RecyclerView rows = sites.findViewById(R.id.rv_sites);
        await(() -> rowWithText(rows, STORE_SITE) != null);
        rowWithText(rows, STORE_SITE).performClick();
        opened(HomeActivity.class);
        assertEquals(List.of(0, 7), onDevice(() -> AppUtils.database().dieselSyncFilesDao().getAll().stream()
                .map(DieselSyncFileModel::getIssueSlipId).sorted().collect(Collectors.toList())));
    }

    static DieselSyncFileModel syncFiles(int issueSlipId, boolean uploading) {
        DieselSyncFileModel files = new DieselSyncFileModel();
        files.setEquipmentId(issueSlipId + 100);
        files.setIssuedOnAt("2026-12-17 10:0" + issueSlipId + ":00");
        files.setIssueSlipId(issueSlipId);
        files.setFileUploaded(uploading);
        files.setFilesArrayStr("[]");
        return files;
    }

    static int pendingSlips() {
        try {
            return onDevice(() -> AppUtils.database().dieselDao().getPendingSize());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
