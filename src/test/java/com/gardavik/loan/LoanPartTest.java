package com.gardavik.loan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Predicate;

/** What the loan and reimbursement tests share: opening a Home tile, reaching list rows, playing the camera. */
abstract class LoanPartTest extends AppTestBase {

    /** Signs in and taps the Home tile with this title; returns Home. */
    static HomeActivity openTile(String user, String password, String title) {
        return openTile(signIn(user, password), title);
    }

    /**
     * Signs in through the login screen like signIn, with screens the test closes itself (close), so
     * that someone else can sign in later in the same test.
     */
    static ActivityController<HomeActivity> signInClosable(String user, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        type(login.get(), R.id.et_user_id, user);
        type(login.get(), R.id.et_password, password);
        click(login.get(), R.id.btn_login);
        Intent home = waitForStart(HomeActivity.class);
        close(login);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void close(ActivityController<?> controller) {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the Home tile with this title. */
    static HomeActivity openTile(HomeActivity home, String title) {
        waitFor(() -> count(home, R.id.recycler_hrnew_modules) > 0 && count(home, R.id.recycler_hr_modules) > 0);
        for (int id : new int[]{R.id.recycler_hrnew_modules, R.id.recycler_hr_modules}) {
            RecyclerView tiles = home.findViewById(id);
            for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
                View tile = row(tiles, i);
                if (title.equals(text(tile, R.id.tv_title))) {
                    tile.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return home;
                }
            }
        }
        fail("no Home tile " + title);
        return home;
    }

    static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row view at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) fail("row " + position + " not laid out");
        return holder.itemView;
    }

    static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Plays the camera: writes a small JPEG where the app's capture intent asks for it (a file of
     * the app's pictures folder, named by the FileProvider address) and returns the result to the
     * activity that asked for it.
     */
    static void takePhoto(Activity activity) throws IOException {
        Intent cameraIntent = startedForResult(activity, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        Uri output = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next intent the activity started for a result that matches (earlier ones are passed over). */
    static Intent startedForResult(Activity activity, Predicate<Intent> match) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (match.test(next.intent)) return next.intent;
        }
        fail("no matching activity was started for a result");
        return null;
    }

    static void writeJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The text of the app's information dialog (layout_information_hrm) now showing, or "". */
    static String infoDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_info_message) == null) return "";
        return ((TextView) dialog.findViewById(R.id.tv_info_message)).getText().toString();
    }

    /** Taps the information dialog's button (it also frees the app's one-dialog-at-a-time slot). */
    static void closeInfoDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
