package com.gardavik.dpr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.SiteTestBase;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.planning.dpr.DprHistoryActivity;
import com.gardavik.activities.planning.dpr.DprHistoryDetailsActivity;
import com.gardavik.activities.planning.dpr.DprsActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** DPR screens from Home's Planning tile (module 495, asha's role entry at the highway site), with helpers to play the user's part. */
abstract class DprTestBase extends SiteTestBase {

    static final String SITE = "Highway Project Site", PROJECT = "NH48-P1";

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

    /** The message of the latest alert (DialogUtils.showAlert), "" when none shows. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
