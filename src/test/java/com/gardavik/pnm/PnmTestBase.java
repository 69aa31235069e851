package com.gardavik.pnm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import com.gardavik.utils.DialogUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** PnM screens from Home's PnM tiles at the site asha holds PnM roles at, with helpers to play the user's part. */
public abstract class PnmTestBase extends AppTestBase {

    static final String PNM_SITE = "Highway Project Site";

    /** A fresh app process: no list repo of an earlier test's screens (the app drops them only on back). */
    @Before
    public void forgetOpenDialogsAndGrant() throws Exception {
        com.gardavik.repos.pnm.state.ListRepo.destroy();
        com.gardavik.repos.pnm.service.ListRepo.destroy();
        Field infoDialog = DialogUtils.class.getDeclaredField("infoDialog");
        infoDialog.setAccessible(true);
        infoDialog.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Idles the main looper (letting delayed posts and the search timer come due) until the condition holds. */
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

    /** Signs in, chooses the PnM site in the site picker and opens the named tile of the Home it restarts with. */
    static void openTile(String name) {
        HomeActivity home = signIn(USER, PASSWORD);
        RecyclerView tiles = home.findViewById(R.id.recycler_store_modules);
        await(() -> rowWithText(tiles, "Sites") != null);
        rowWithText(tiles, "Sites").performClick();
        SitesActivity sites = start(SitesActivity.class, started(SitesActivity.class));
        RecyclerView rows = sites.findViewById(R.id.rv_sites);
        await(() -> rowWithText(rows, PNM_SITE) != null);
        rowWithText(rows, PNM_SITE).performClick();
        HomeActivity again = start(HomeActivity.class, started(HomeActivity.class));
        RecyclerView pnmTiles = again.findViewById(R.id.recycler_store_modules);
        await(() -> rowWithText(pnmTiles, name) != null);
        rowWithText(pnmTiles, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T opened(Class<T> type) {
        return start(type, started(type));
    }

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

    /** Answers the app's request (startActivityForResult) whose action or target class holds {@code asked}. */
    static void answer(Activity activity, String asked, int resultCode, Intent data) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (String.valueOf(intent.getAction()).contains(asked)
                    || (intent.getComponent() != null && intent.getComponent().getClassName().contains(asked))) {
                shadowOf(activity).receiveResult(intent, resultCode, data);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("the app asked for no " + asked);
    }

    /** Picks a photo in the gallery the files view offers. */
    static void attachPhoto(Activity activity, String name) throws Exception {
        click(activity, R.id.btn_add_files);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_gallery).performClick();
        File photo = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(activity, "CHOOSER", Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no tab " + type);
    }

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
}
