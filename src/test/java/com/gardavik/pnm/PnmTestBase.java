package com.gardavik.pnm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.SiteTestBase;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SitesActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** PnM screens from Home's PnM tiles at the site asha holds PnM roles at, with helpers to play the user's part. */
public abstract class PnmTestBase extends SiteTestBase {

    static final String PNM_SITE = "Highway Project Site";

    /** A fresh app process: no list repo of an earlier test's screens (the app drops them only on back). */
    @Before
    public void forgetOpenDialogsAndGrant() throws Exception {
        com.gardavik.repos.pnm.state.ListRepo.destroy();
        com.gardavik.repos.pnm.service.ListRepo.destroy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
}
