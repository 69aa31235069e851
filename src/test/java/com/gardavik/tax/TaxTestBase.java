package com.gardavik.tax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.tax.itDeclration.TaxActivity;
import com.gardavik.repos.incomeTax.IncomeTaxRepo;
import com.gardavik.standin.StandInServer;
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Income tax from Home tile 900 "Taxation", with helpers to play the user's and the device's part. */
public abstract class TaxTestBase extends AppTestBase {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Signs in and taps the Taxation tile on Home. */
    static TaxActivity openTax(String user, String password) {
        HomeActivity home = signIn(user, password);
        RecyclerView tiles = home.findViewById(R.id.recycler_hrnew_modules);
        waitFor(() -> rowWithText(tiles, "Taxation") != null);
        rowWithText(tiles, "Taxation").performClick();
        return start(TaxActivity.class, waitForStart(TaxActivity.class));
    }

    /** Taps the row with this text in a recycler (option grid, category grid, employee list) and starts what it opens. */
    static <T extends Activity> T openRow(Activity from, int recyclerId, String text, Class<T> type) {
        RecyclerView recycler = from.findViewById(recyclerId);
        waitFor(() -> rowWithText(recycler, text) != null);
        rowWithText(recycler, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start(type, waitForStart(type));
    }

    /** The first laid-out row of the recycler showing a view with this text. */
    static View rowWithText(RecyclerView recycler, String text) {
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (viewWithText(recycler.getChildAt(i), text) != null) return recycler.getChildAt(i);
        }
        return null;
    }

    /** The rows of a recycler once it shows count of them. */
    static View row(Activity activity, int recyclerId, int position, int count) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count);
        layout(recycler);
        return recycler.getChildAt(position);
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item with this title in the popup menu the app showed last. */
    static void chooseInPopup(String title) {
        waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static List<String> popupTitles() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; popup != null && i < popup.getMenu().size(); i++) titles.add(popup.getMenu().getItem(i).getTitle().toString());
        return titles;
    }

    /** Waits until a showing dialog's message contains the text; a timeout names the messages shown. */
    static Dialog waitForDialog(String text) {
        Dialog[] found = new Dialog[1];
        try {
            waitFor(() -> {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    TextView message = dialog.isShowing() ? dialog.findViewById(R.id.tv_info_message) : null;
                    if (message != null && message.getText().toString().contains(text)) found[0] = dialog;
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            List<String> shown = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(R.id.tv_info_message);
                shown.add((dialog.isShowing() ? "showing: " : "closed: ") + (message == null ? dialog : message.getText()));
            }
            throw new AssertionError("no dialog with \"" + text + "\"; dialogs " + shown + "; " + e.getMessage());
        }
        return found[0];
    }

    /** Taps OK on the latest success dialog. */
    static void confirmSuccess() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
    }

    /** Plays the gallery: answers the app's pick request with a file of the given size. */
    static void answerGalleryPick(Activity activity, String name, int size) throws IOException {
        answerGalleryPick(activity, name, new byte[size]);
    }

    /** The request the screen made with startActivityForResult for a screen of this type (earlier starts are passed over). */
    static Intent requested(Activity caller, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(caller).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands the result one screen finished with to the screen that asked for it. */
    static void returnResult(Activity child, Activity caller, Intent request) {
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reply to the screen's form-data request, handed to the listener that reads it; the server's nulls are kept. */
    static JSONObject reply(String json) throws JSONException {
        return new JSONObject(JsonParser.parseString(json).toString());
    }

    /** The repository behind the screen's tax view model, whose LiveData the replies fill. */
    static IncomeTaxRepo repo(Activity screen) {
        IncomeTaxViewModel model = ReflectionHelpers.getField(screen, "incomeTaxViewModel");
        return ReflectionHelpers.getField(model, "incomeTaxRepo");
    }

    static boolean called(String fragment) {
        return StandInServer.calls().stream().anyMatch(c -> c.contains(fragment));
    }

    /** The stand-in's declaration (or proof) row of an employee in financial year 5. */
    static JsonObject stored(String table, int employeeId) {
        return StandInServer.store().first(table, r -> r.get("employeeId").getAsInt() == employeeId
                && r.get("financialYearId").getAsInt() == 5);
    }

    static JsonObject submission(String kind, int employeeId) {
        return StandInServer.store().first("taxSubmissions", r -> r.get("kind").getAsString().equals(kind)
                && r.get("employeeId").getAsInt() == employeeId);
    }
}
