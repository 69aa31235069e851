package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.activities.CommentsActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.gardavik.viewmodels.CommentsViewModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Comments on a requisition, as its details screen opens them: text, then a photo. */
public class CommentsTest extends CoreScreensTestBase {

    static List<JsonObject> comments() {
        return StandInServer.store().rows("storeComments", c -> Json.str(c, "document").equals("REQUISITION")
                && Json.num(c, "documentId", 0) == 1);
    }

    @Test
    public void aTextAndAPhotoCommentReachTheRequisition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // opened as RequisitionDetailsActivity.gotoCommentsActivity opens it: module 1 (requisition), the requisition's id
        SitesTest.homeAtSite("Highway Project Site");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra(CommentsActivity.INTENT_EXTRA_MODULE, 1).putExtra(CommentsActivity.INTENT_EXTRA_ID, 1);
        CommentsActivity screen = start(CommentsActivity.class, intent);
        int before = comments().size();
        waitFor(() -> count(screen, R.id.rv_comments) == before);

        type(screen, R.id.et_message, "Delivered 20 bags today");
        click(screen, R.id.fab_send);
        waitFor(() -> comments().size() == before + 1);
        assertEquals("Delivered 20 bags today", Json.str(comments().get(before), "comment"));
        assertEquals(before + 1, count(screen, R.id.rv_comments));

        click(screen, R.id.fab_files);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_gallery).performClick();
        answerPicker(screen, new Intent().setData(pickedImage(screen, "site-photo.png")));
        assertTrue(text(screen, R.id.tv_file_name).length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab_remove).getVisibility());
        type(screen, R.id.et_message, "Photo of the stack");
        click(screen, R.id.fab_send);
        waitFor(() -> comments().size() == before + 2);
        assertEquals("Photo of the stack", Json.str(comments().get(before + 1), "comment"));
    }

    @Test
    public void loadingMoreAddsNoCommentTwice() {
        SitesTest.homeAtSite("Highway Project Site");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra(CommentsActivity.INTENT_EXTRA_MODULE, 1).putExtra(CommentsActivity.INTENT_EXTRA_ID, 1);
        CommentsActivity screen = start(CommentsActivity.class, intent);
        waitFor(() -> count(screen, R.id.rv_comments) == comments().size());
        CommentsViewModel model = ViewModelProviders.of(screen).get(CommentsViewModel.class);
        int[] loads = new int[1];
        model.getCommentModelsMutable().observeForever(list -> loads[0]++);
        model.getComments(1, 1, true);
        waitFor(() -> loads[0] == 2);
        assertEquals(comments().size(), count(screen, R.id.rv_comments));
    }
}
