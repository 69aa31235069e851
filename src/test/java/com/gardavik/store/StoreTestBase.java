package com.gardavik.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Store screens from Home's store tiles after choosing the store site, with helpers to play the user's part. */
public abstract class StoreTestBase extends AppTestBase {

    static final String STORE_SITE = "Highway Project Site";

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Like waitFor, but also lets the app's delayed main-thread posts (parsers answer after 1 s) come due. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; stand-in calls: " + StandInServer.calls());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Starts the activity of the given type the app asked for (once its parsers' delayed answers came due). */
    static <T extends Activity> T opened(Class<T> type) {
        return start(type, started(type));
    }

    /** Like waitForStart, letting the main thread's delayed posts come due meanwhile. */
    static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static final List<ActivityController<?>> kept = new ArrayList<>();

    /** Starts an activity the test later sends away and brings back (comeBack). */
    static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        kept.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The user returns to a screen another one covered: stop, restart, start, resume. */
    static void comeBack(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroyKept() {
        for (ActivityController<?> controller : kept) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished by the app
            }
        }
        kept.clear();
    }

    /** The request (startActivityForResult, queued for all activities) whose action or target class holds {@code asked}. */
    static Intent request(Activity activity, String asked) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (String.valueOf(intent.getAction()).contains(asked)
                    || (intent.getComponent() != null && intent.getComponent().getClassName().contains(asked))) return intent;
        }
        throw new AssertionError("the app asked for no " + asked + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static void answer(Activity activity, String asked, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(request(activity, asked), resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static int count(Activity activity, int id) {
        return count(activity.getWindow().getDecorView(), id);
    }

    static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static View row(Activity activity, int id, int position) {
        return row(activity.getWindow().getDecorView(), id, position);
    }

    static View rowWithText(RecyclerView recycler, String text) {
        if (recycler == null) return null;
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (hasText(recycler.getChildAt(i), text)) return recycler.getChildAt(i);
        }
        return null;
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_info_message) == null) return "";
        return ((TextView) dialog.findViewById(R.id.tv_info_message)).getText().toString();
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog fragment (bottom sheet) of the given type, searched through the fragment tree. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T sheet(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) find(activity.getSupportFragmentManager(), type);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) return fragment;
            Fragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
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

    static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    /** The user pulls a tab's list down: its SwipeRefreshLayout calls the tab's refresh listener. */
    static void swipeRefresh(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonObject row(String table, int id) {
        return StandInServer.store().row(table, id);
    }
}
