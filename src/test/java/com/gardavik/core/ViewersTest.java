package com.gardavik.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.activities.BrochuresActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.InLargeImageActivity;
import com.gardavik.activities.MediaImageActivity;
import com.gardavik.activities.MediaWebViewActivity;
import com.gardavik.activities.UserProfileActivity;
import com.gardavik.constants.Directory;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/** The viewers, opened with the files and addresses the app hands them. */
public class ViewersTest extends CoreScreensTestBase {

    static void openDrawerItem(HomeActivity home, String title) {
        waitFor(() -> SitesTest.tiles(home, R.id.rv_diesel_list).contains(title));
        row(home, R.id.rv_diesel_list, SitesTest.tiles(home, R.id.rv_diesel_list).indexOf(title)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Picasso's own drawable replaces the placeholder once the image has arrived. Picasso batches
     * its results for 200 ms on its dispatcher thread, so the clock is moved on while waiting.
     */
    static boolean loaded(ImageView view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Drawable drawable = view.getDrawable();
        return drawable != null && drawable.getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void drawerBannersOpenInTheImageAndTheFileViewer() {
        StandInServer.store().row("banners", 2).addProperty("path", "https://files.example:82/images/hr-policy.pdf");
        HomeActivity home = signIn(USER, PASSWORD);
        openDrawerItem(home, "Mission & Vision");
        MediaImageActivity image = start(MediaImageActivity.class, waitForStart(MediaImageActivity.class));
        waitFor(() -> loaded(image.findViewById(R.id.iv_image)));
        assertEquals(View.GONE, image.findViewById(R.id.pb_loadingContentHorizontal).getVisibility());

        HomeActivity again = start(HomeActivity.class, new Intent(home, HomeActivity.class));
        openDrawerItem(again, "Leave Policy");
        MediaWebViewActivity file = start(MediaWebViewActivity.class, waitForStart(MediaWebViewActivity.class));
        WebView web = file.findViewById(R.id.web_view);
        assertEquals("https://files.example:82/images/hr-policy.pdf", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theProfilePhotoAndALeaveAttachmentOpenFullSize() {
        StandInServer.store().row("users", 101).addProperty("photoPath", "https://files.example:82/images/asha.png");
        UserProfileActivity profile = ProfileTest.openProfile(signIn(USER, PASSWORD));
        click(profile, R.id.iv_profile);
        DialogFragment preview = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("ImagePewview");
        waitFor(() -> loaded(preview.getView().findViewById(R.id.iv_dialog)));

        InLargeImageActivity large = start(InLargeImageActivity.class, new Intent(profile, InLargeImageActivity.class)
                .putExtra("IMAGE_URL", "https://files.example:82/images/leave-proof.png "));
        waitFor(() -> loaded(large.findViewById(R.id.ivInLarge)));
    }

    /** The brochure screen is registered but started by nothing in the app: started by intent, as Android would. */
    @Test
    public void assetBrochuresAreSearchedDownloadedOnceAndOfferedToAViewer() throws Exception {
        HomeActivity home = SitesTest.homeAtSite("Highway Project Site");
        BrochuresActivity brochures = start(BrochuresActivity.class, new Intent(home, BrochuresActivity.class));
        type(brochures, R.id.et_asset_brochure_search, "pump");
        waitFor(() -> count(brochures, R.id.recycler_asset_brochure) == 2);
        assertEquals("Dewatering Pump Parts.pdf", text(row(brochures, R.id.recycler_asset_brochure, 1), R.id.tv_asset_brochure_file_name));

        row(brochures, R.id.recycler_asset_brochure, 0).findViewById(R.id.iv_asset_brochure_view).performClick();
        waitFor(() -> toast().equals("File downloaded"));
        assertTrue(ShadowToast.showedToast("Downloading..."));
        File saved = new File(FileUtils.getDirectory(Directory.BROCHURES), "Concrete Pump Manual.pdf");
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/brochures/hps-concrete-pump-manual.pdf")), Files.readAllBytes(saved.toPath()));
        clickDialog(android.R.id.button1);
        Intent viewer = shadowOf(brochures).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // a file:// address in the intent throws on Android 7 and later: the viewer gets the app's own content address
        Uri shared = FileProvider.getUriForFile(brochures, com.gardavik.constants.File.AUTHORITY, saved);
        assertEquals(shared, viewer.getData());
        assertEquals("application/pdf", viewer.getType());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row(brochures, R.id.recycler_asset_brochure, 0).findViewById(R.id.iv_asset_brochure_view).performClick();
        viewer = shadowOf(brochures).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shared, viewer.getData());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(1, StandInServer.calls().stream().filter(c -> c.startsWith("GET store.example/files/parts_pdf/")).count());

        type(brochures, R.id.et_asset_brochure_search, "crane");
        waitFor(() -> count(brochures, R.id.recycler_asset_brochure) == 0);
    }
}
