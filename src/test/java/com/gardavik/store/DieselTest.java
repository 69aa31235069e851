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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.store.diesel.DieselIssueActivity;
import com.gardavik.activities.store.diesel.DieselRejectActivity;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.fragments.store.diesel.DieselDailyFragment;
import com.gardavik.fragments.store.diesel.DieselOpenFragment;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Job 6: diesel slips from Home's Diesel tile: issue after the face photo, reject, offline and sync. */
public class DieselTest extends StoreTestBase {

    /** The phone's front camera, which the slip row uses for the driver's face photo. */
    @Before
    public void frontCamera() {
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
    static RecyclerView openSlips(FragmentActivity diesels) {
        for (Fragment daily : diesels.getSupportFragmentManager().getFragments()) {
            if (!(daily instanceof DieselDailyFragment)) continue;
            for (Fragment child : daily.getChildFragmentManager().getFragments()) {
                if (child instanceof DieselOpenFragment) return child.getView().findViewById(R.id.rv_diesel_list);
            }
        }
        throw new AssertionError("no daily open list");
    }

    /**
     * Waits for a slip of the daily list. The list shows rows only once the screen has seen the
     * table filled; when the first fill came before that, the user pulls the list down.
     */
    static void awaitSlip(FragmentActivity diesels, String name) {
        RecyclerView slips = openSlips(diesels);
        long[] pullAt = {System.currentTimeMillis() + 3000};
        await(() -> {
            if (rowWithText(slips, name) != null) return true;
            if (System.currentTimeMillis() > pullAt[0]) {
                swipeRefreshSlips(diesels);
                pullAt[0] = System.currentTimeMillis() + 3000;
            }
            return false;
        });
    }

    static void swipeRefreshSlips(FragmentActivity diesels) {
        for (Fragment daily : diesels.getSupportFragmentManager().getFragments()) {
            if (!(daily instanceof DieselDailyFragment)) continue;
            for (Fragment child : daily.getChildFragmentManager().getFragments()) {
                if (child instanceof DieselOpenFragment) ((DieselOpenFragment) child).onRefresh();
            }
        }
    }

    /** Taps a slip: the face photo is taken, then the issue screen opens. */
    static DieselIssueActivity tapSlip(FragmentActivity diesels, String name) {
        RecyclerView slips = openSlips(diesels);
        awaitSlip(diesels, name);
        rowWithText(slips, name).performClick();
        DieselIssueActivity issue = opened(DieselIssueActivity.class);
        await(() -> name.equals(text(issue, R.id.tv_diesel_name)));
        return issue;
    }

    /** Readings, quantity and the two meter photos (the camera answers with the photo it wrote). */
    static void fill(DieselIssueActivity issue, String odo, String fuel, String quantity) {
        if (odo != null) {
            type(issue, R.id.tiet_current_odo_reading, odo);
            click(issue, R.id.btn_odo_photo);
            answer(issue, Activity.RESULT_OK, null);
        }
        type(issue, R.id.tiet_current_fuel_reading, fuel);
        click(issue, R.id.btn_fuel_photo);
        answer(issue, Activity.RESULT_OK, null);
        type(issue, R.id.tiet_quantity_issued, quantity);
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
    public void aContractorSlipIsRejectedWithAReason() {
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

    static int pendingSlips() {
        try {
            return onDevice(() -> AppUtils.database().dieselDao().getPendingSize());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
