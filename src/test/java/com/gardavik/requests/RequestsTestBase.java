package com.gardavik.requests;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Helpers for the HR request screens: Home tiles, the app's info dialogs, date and time pickers, list rows. */
public abstract class RequestsTestBase extends AppTestBase {

    /**
     * Another user signs in. A different user's login clears the app's data (AppRepo), so the
     * previous user's screens are closed first, as they are on a phone.
     */
    public HomeActivity switchUser(String user, String password) {
        destroyStarted();
        return signIn(user, password);
    }

    /** The view with this id that is not inside a list row (screens reuse row ids for their own bars). */
    public static View outsideLists(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Idles until the stand-in has had no new call for a while (screens that load a list twice or page on). */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        int seen = -1;
        while (System.currentTimeMillis() < end) {
            int now = StandInServer.calls().size();
            if (now == seen) return;
            seen = now;
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Clicks the Home tile with this title (HR sections) and returns the screen it starts. */
    public static <T extends Activity> T openTile(HomeActivity home, String title, Class<T> screen) {
        waitFor(() -> tile(home, title) != null && !PreferenceUtils.getCompanyConfigVariablesList(home).isEmpty());
        tile(home, title).performClick();
        return start(screen, waitForStart(screen));
    }

    private static View tile(HomeActivity home, String title) {
        for (int id : new int[]{R.id.recycler_hr_modules, R.id.recycler_hrnew_modules}) {
            RecyclerView list = home.findViewById(id);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_title);
                if (name != null && title.contentEquals(name.getText())) return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Rows of a list, laid out so their views exist. */
    public static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** All texts under a view, joined, to assert what a row shows. */
    public static String allText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The title of the app's latest showing info dialog (DialogUtils.showHrm…), or "". */
    public static String dialogTitle() {
        return dialogText(R.id.tv_info_title);
    }

    public static String dialogMessage() {
        return dialogText(R.id.tv_info_message);
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(id) == null) return "";
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    /** Presses the dialog's positive button (the app's "Ok"/"Yes"). */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a date field and sets that day in the DatePickerDialog the app opens. */
    public static void pickDate(Activity activity, int fieldId, LocalDate day) {
        click(activity, fieldId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a time field and sets that time in the TimePickerDialog the app opens. */
    public static void pickTime(Activity activity, int fieldId, int hour, int minute) {
        click(activity, fieldId);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
