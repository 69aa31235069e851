package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.UserProfileActivity;
import com.gardavik.activities.profile.ManageDocumentActivity;
import com.gardavik.activities.profile.MangerListActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The employee's documents and managers, from the profile. */
public class DocumentsTest extends CoreScreensTestBase {

    @Test
    public void uploadAPdfThenSeeItSubmittedItsTrailAndRevokeIt() throws Exception {
        HomeActivity home = signIn(USER, PASSWORD);
        UserProfileActivity profile = ProfileTest.openProfile(home);
        click(profile, R.id.upload_doc);
        ManageDocumentActivity docs = start(ManageDocumentActivity.class, waitForStart(ManageDocumentActivity.class));
        waitFor(() -> count(docs, R.id.rv_docList) == 2);
        View aadhaar = row(docs, R.id.rv_docList, 0);
        assertEquals("Aadhaar Card", text(aadhaar, R.id.textView));
        assertEquals("Approved", text(row(docs, R.id.rv_docList, 1), R.id.status));

        aadhaar.findViewById(R.id.btn_choose_file).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        answerPicker(docs, new Intent().setData(pdf(docs, "aadhaar.pdf")));
        waitFor(() -> dialogText().equals("Document uploaded successfully"));
        JsonObject saved = StandInServer.store().first("empDocuments",
                d -> Json.num(d, "empId", 0) == 101 && Json.num(d, "documentTypeId", 0) == 1);
        assertEquals(52, Json.num(saved, "stateId", 0));
        assertEquals("aadhaar.pdf", Json.str(StandInServer.store().row("files", Json.num(saved, "fileId", 0)), "name"));
        clickDialog(R.id.btn_positive);

        ManageDocumentActivity again = start(ManageDocumentActivity.class, ManageDocumentActivity.newInstance(home));
        waitFor(() -> count(again, R.id.rv_docList) == 2);
        View submitted = row(again, R.id.rv_docList, 0);
        assertEquals("Submitted", text(submitted, R.id.status));

        submitted.findViewById(R.id.info).performClick();
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag(" Trail") != null);
        DialogFragment trail = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag(" Trail");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView steps = trail.getDialog().findViewById(R.id.leave_trail_recycler_view);
        assertEquals(1, steps.getAdapter().getItemCount());
        trail.dismiss();

        submitted.findViewById(R.id.revoke_button).performClick();
        clickDialog(R.id.btn_positive);
        waitFor(() -> dialogText().equals("Document revoked"));
        assertEquals(14, Json.num(saved, "stateId", 0));
        clickDialog(R.id.btn_positive);
    }

    @Test
    public void aFileOverFiveMegabytesIsRefusedBeforeAnyUpload() throws Exception {
        UserProfileActivity profile = ProfileTest.openProfile(signIn(USER, PASSWORD));
        click(profile, R.id.upload_doc);
        ManageDocumentActivity docs = start(ManageDocumentActivity.class, waitForStart(ManageDocumentActivity.class));
        waitFor(() -> count(docs, R.id.rv_docList) == 2);
        row(docs, R.id.rv_docList, 0).findViewById(R.id.btn_choose_file).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        File big = new File(docs.getCacheDir(), "scan.pdf");
        try (FileOutputStream out = new FileOutputStream(big)) {
            out.write(new byte[5_200_000]);
        }
        answerPicker(docs, new Intent().setData(Uri.fromFile(big)));
        assertEquals("File is greater than  5MB, Pls choose another file which is less than 5MB ", dialogText());
        assertTrue(StandInServer.calls().stream().noneMatch(c -> c.contains("/api/hrm_master/files")));
    }

    @Test
    public void documentsStopLoadingWhenTheServerIsOutOfReach() {
        UserProfileActivity profile = ProfileTest.openProfile(signIn(USER, PASSWORD));
        StandInServer.stop();
        try {
            click(profile, R.id.upload_doc);
            ManageDocumentActivity docs = start(ManageDocumentActivity.class, waitForStart(ManageDocumentActivity.class));
            waitFor(() -> viewWithText(docs.getWindow().getDecorView(), "Loading...") == null);
            assertEquals(View.GONE, docs.findViewById(R.id.rv_docList).getVisibility());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void aDocumentPickedOnTheProfileIsUploadedBesideTheOneTheServerHolds() {
        HomeActivity home = signIn(USER, PASSWORD);
        home.findViewById(R.id.ll_header).performClick();
        ActivityController<UserProfileActivity> controller = launch(UserProfileActivity.class, waitForStart(UserProfileActivity.class));
        UserProfileActivity profile = controller.get();
        AutoCompleteTextView type = profile.findViewById(R.id.atvDocumentType);
        waitFor(() -> type.getAdapter() != null && count(profile, R.id.file_recycler_view) == 1);
        ProfileTest.choose(type, "Aadhaar Card");
        click(profile, R.id.btn_choose_file);
        chooseInDialog("Choose from Gallery");
        answerPicker(profile, new Intent().setData(pickedImage(profile, "aadhaar.png")));
        // back from the gallery the profile loads again
        comeBack(controller);
        waitFor(() -> viewWithText(profile.getWindow().getDecorView(), "Loading...") == null);
        assertEquals(2, count(profile, R.id.file_recycler_view));

        click(profile, R.id.btn_Upload_Files);
        waitFor(() -> StandInServer.store().first("empDocuments",
                d -> Json.num(d, "empId", 0) == 101 && Json.num(d, "documentTypeId", 0) == 1) != null);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void myManagersListsTheReportingManager() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        UserProfileActivity profile = ProfileTest.openProfile(home);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.isManagerList).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.upload_doc).getVisibility());
        click(profile, R.id.isManagerList);
        MangerListActivity managers = start(MangerListActivity.class, waitForStart(MangerListActivity.class));
        waitFor(() -> count(managers, R.id.rv_managerList) == 1);
        assertEquals("Asha Kulkarni(EMP101)", text(row(managers, R.id.rv_managerList, 0), R.id.tv_mname));
    }

    static Uri pdf(android.app.Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n1 0 obj << >> endobj\ntrailer << >>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        }
        return Uri.fromFile(file);
    }
}
