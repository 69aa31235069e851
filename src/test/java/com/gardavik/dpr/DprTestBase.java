package com.gardavik.dpr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.planning.dpr.DprHistoryActivity;
import com.gardavik.activities.planning.dpr.DprHistoryDetailsActivity;
import com.gardavik.activities.planning.dpr.DprsActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** DPR screens from Home's Planning tile (module 495, asha's role entry at the highway site), with helpers to play the user's part. */
abstract class DprTestBase extends AppTestBase {

    static final String SITE = "Highway Project Site", PROJECT = "NH48-P1";

    /** Idles the main looper (letting delayed posts come due and views lay out) until the condition holds. */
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

    /** Signs in, chooses the highway site (its store roles come then), taps Planning, then the project: its DPR history. */
    static DprHistoryActivity history() {
        HomeActivity first = signIn(USER, PASSWORD);
        RecyclerView firstTiles = first.findViewById(R.id.recycler_store_modules);
        await(() -> rowWithText(firstTiles, "Sites") != null);
        rowWithText(firstTiles, "Sites").performClick();
        SitesActivity sites = start(SitesActivity.class, waitForStart(SitesActivity.class));
        RecyclerView siteRows = sites.findViewById(R.id.rv_sites);
        await(() -> rowWithText(siteRows, SITE) != null);
        rowWithText(siteRows, SITE).performClick();
        HomeActivity home = start(HomeActivity.class, waitForStart(HomeActivity.class));
        RecyclerView tiles = home.findViewById(R.id.recycler_store_modules);
        await(() -> rowWithText(tiles, "Planning") != null);
        rowWithText(tiles, "Planning").performClick();
        DprsActivity projects = start(DprsActivity.class, waitForStart(DprsActivity.class));
        RecyclerView rows = projects.findViewById(R.id.recycler_drp_list);
        await(() -> rowWithText(rows, PROJECT) != null);
        rowWithText(rows, PROJECT).performClick();
        DprHistoryActivity history = start(DprHistoryActivity.class, waitForStart(DprHistoryActivity.class));
        await(() -> count(history, R.id.recycler_dpr_history) == 2);
        return history;
    }

    /** Taps a history row: the report's details once the BoQ's resources came. */
    static DprHistoryDetailsActivity details(DprHistoryActivity history, int position) {
        row(history, R.id.recycler_dpr_history, position).performClick();
        return start(DprHistoryDetailsActivity.class, waitForStart(DprHistoryDetailsActivity.class));
    }

    /** The intent the activity started for a result (of the given class). */
    static ShadowActivity.IntentForResult asked(Activity activity, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        if (next == null || !type.getName().equals(next.intent.getComponent().getClassName())) {
            throw new AssertionError("the app asked for no " + type.getSimpleName());
        }
        return next;
    }

    /** Hands the finished screen's result back to the one that asked for it. */
    static void giveBack(Activity asker, ShadowActivity.IntentForResult asked, Activity finished) {
        shadowOf(asker).receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a resource row, types the quantity into it and presses done on the keyboard. */
    static void enterQuantity(Activity activity, int list, String name, String quantity) {
        RecyclerView rows = activity.findViewById(list);
        rowWithText(rows, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView field = rowWithText(rows, name).findViewById(R.id.et_res_quantity);
        field.setText(quantity);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static View rowWithText(RecyclerView recycler, String text) {
        if (recycler == null) return null;
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (withText(recycler.getChildAt(i), text) != null) return recycler.getChildAt(i);
        }
        return null;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the latest alert (DialogUtils.showAlert), "" when none shows. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static JsonObject row(String table, int id) {
        return StandInServer.store().row(table, id);
    }
}
