package com.gardavik.store;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.SiteTestBase;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SitesActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Store screens from Home's store tiles after choosing the store site, with helpers to play the user's part. */
public abstract class StoreTestBase extends SiteTestBase {

    static final String STORE_SITE = "Highway Project Site";

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs in, opens the site picker, chooses the store site and returns the Home it restarts with.
     * The picker is Home's Sites tile (module 497) once the user's sites are known to be several; until
     * then it is opened as the app opens it for a user who must choose a site (SitesActivity).
     */
    static HomeActivity storeHome() {
        HomeActivity home = signIn(USER, PASSWORD);
        RecyclerView tiles = home.findViewById(R.id.recycler_store_modules);
        await(() -> count(home, R.id.recycler_hrnew_modules) > 0);
        SitesActivity sites;
        if (rowWithText(tiles, "Sites") != null) {
            rowWithText(tiles, "Sites").performClick();
            sites = start(SitesActivity.class, waitForStart(SitesActivity.class));
        } else {
            sites = start(SitesActivity.class, new Intent(home, SitesActivity.class).putExtra(SitesActivity.SHOULD_SHOW_LOGOUT, false));
        }
        RecyclerView rows = sites.findViewById(R.id.rv_sites);
        await(() -> rowWithText(rows, STORE_SITE) != null);
        rowWithText(rows, STORE_SITE).performClick();
        HomeActivity again = start(HomeActivity.class, waitForStart(HomeActivity.class));
        RecyclerView storeTiles = again.findViewById(R.id.recycler_store_modules);
        await(() -> rowWithText(storeTiles, "Requisition") != null);
        return again;
    }

    static void tile(HomeActivity home, String name) {
        rowWithText(home.findViewById(R.id.recycler_store_modules), name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen's action sheet and taps the button with this label. */
    static void action(FragmentActivity activity, String label) {
        tap(activity.getWindow().getDecorView(), R.id.btn_show_actions);
        DialogFragment actions = sheet(activity, com.gardavik.fragments.ActionButtonsFragment.class);
        View view = actions.getView();
        for (int id : new int[]{R.id.btn_action_1, R.id.btn_action_2, R.id.btn_action_3, R.id.btn_action_4, R.id.btn_action_negative}) {
            TextView button = view.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && label.equals(button.getText().toString())) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    /** Types into a sheet's value field (ValueChangeFragment, ReasonFragment) and taps done. */
    static void enterValue(DialogFragment valueSheet, String value) {
        ((TextView) valueSheet.getView().findViewById(R.id.tiet_value)).setText(value);
        tap(valueSheet.getView(), R.id.iv_done);
    }

    /** The user pulls a tab's list down: its SwipeRefreshLayout calls the tab's refresh listener. */
    static void swipeRefresh(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
