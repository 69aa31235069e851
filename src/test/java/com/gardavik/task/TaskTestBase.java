package com.gardavik.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Task management from Home tile 513, with helpers to play the user's and the device's part. */
public abstract class TaskTestBase extends AppTestBase {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
    }

    /** Sets the shown time picker and confirms. */
    static void pickTime(int hour, int minute) {
        android.app.TimePickerDialog dialog = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in, taps the Task Management tile on Home and returns the screen it opens. */
    static TaskManagementMainActivity openTaskManagement(String user, String password) {
        HomeActivity home = signIn(user, password);
        RecyclerView tiles = home.findViewById(R.id.recycler_hrnew_modules);
        waitFor(() -> rowWithText(tiles, "Task Management") != null);
        rowWithText(tiles, "Task Management").performClick();
        return start(TaskManagementMainActivity.class, waitForStart(TaskManagementMainActivity.class));
    }

    /** Taps a view and starts the activity of the given type the app asked for. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        click(from, viewId);
        return start(type, waitForStart(type));
    }

    /** The first laid-out row (at any depth under the recycler) showing a text view with this text. */
    static View rowWithText(RecyclerView recycler, String text) {
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (bound(recycler, recycler.getChildAt(i)) && hasText(recycler.getChildAt(i), text)) return recycler.getChildAt(i);
        }
        return null;
    }

    /** Rows still in the adapter (not ones animating out after a change). */
    static boolean bound(RecyclerView recycler, View row) {
        return recycler.getChildAdapterPosition(row) != RecyclerView.NO_POSITION;
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (view.getVisibility() == View.VISIBLE && hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Taps the positive button of the latest info dialog. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG, as a photo from the gallery. */
    static byte[] png() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static List<String> texts(RecyclerView recycler, int textViewId) {
        layout(recycler);
        return shownTexts(recycler, textViewId);
    }

    /** The texts as the screen last laid them out (no layout forced: a layout can fire scroll listeners). */
    static List<String> shownTexts(RecyclerView recycler, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView view = recycler.getChildAt(i).findViewById(textViewId);
            if (view != null && bound(recycler, recycler.getChildAt(i))) texts.add(view.getText().toString());
        }
        return texts;
    }
}
