package com.gardavik.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonRequest;

import com.google.android.material.tabs.TabLayout;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.CommentsActivity;
import com.gardavik.activities.store.requisition.RequisitionAddActivity;
import com.gardavik.activities.store.requisition.RequisitionDetailsActivity;
import com.gardavik.activities.store.requisition.RequisitionItemAddActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.fragments.ActionButtonsFragment;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.ValueChangeFragment;
import com.gardavik.fragments.store.requisition.MaterialSearchFragment;
import com.gardavik.fragments.store.requisition.RequisitionOpenFragment;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Requisitions from Home's Requisition tile. */
public class RequisitionTest extends StoreTestBase {


    /** Picks a row of the open search sheet by its text and confirms. */
    static void pick(Activity activity, String text) {
        MaterialSearchFragment search = sheet((androidx.fragment.app.FragmentActivity) activity, MaterialSearchFragment.class);
        assertNotNull("search sheet", search);
        RecyclerView rows = search.getView().findViewById(R.id.rv_search);
        await(() -> rowWithText(rows, text) != null);
        rowWithText(rows, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(search.getView(), R.id.iv_done);
    }

    /** The open tab's add button, the department picked in its dialog: the new requisition's form. */
    static ActivityController<RequisitionAddActivity> newRequisition(View open, int department) {
        tap(open, R.id.fab_add_requisition);
        Dialog departments = ShadowDialog.getLatestDialog();
        ((RadioButton) departments.findViewById(department)).setChecked(true);
        departments.findViewById(R.id.btn_done).performClick();
        return launch(RequisitionAddActivity.class, started(RequisitionAddActivity.class));
    }

    @Test
    public void requisitionWithAnItemAndAFileIsCreatedAndListed() throws Exception {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        RequisitionsActivity list = opened(RequisitionsActivity.class);
        View open = tab(list, RequisitionOpenFragment.class);
        RecyclerView openRows = open.findViewById(R.id.rv_requisitions);
        await(() -> rowWithText(openRows, "1001") != null && rowWithText(openRows, "1004") != null);

        ActivityController<RequisitionAddActivity> add = newRequisition(open, 3);

        RequisitionItemAddActivity item = opened(RequisitionItemAddActivity.class);
        pass(2500);
        tap(item.getWindow().getDecorView(), R.id.btn_find_material);
        pass(1500);
        pick(item, "Copper Cable 4 sq mm");
        assertEquals("Finecab", text(item, R.id.tv_maker));
        type(item, R.id.et_quantity, "40");
        await(() -> item.findViewById(R.id.btn_add_item).isEnabled());
        click(item, R.id.btn_add_item);
        assertEquals("Please select From chainage", toast());
        tap(item.getWindow().getDecorView(), R.id.btn_from_chainage);
        pass(1500);
        pick(item, "Km 40+000");
        tap(item.getWindow().getDecorView(), R.id.btn_to_chainage);
        pass(1500);
        pick(item, "Km 42+500");
        type(item, R.id.et_purpose, "Lighting masts");
        click(item, R.id.btn_add_item);
        await(item::isFinishing);

        answer(add.get(), "RequisitionItemAddActivity", Activity.RESULT_CANCELED, null);
        comeBack(add);
        await(() -> count(add.get(), R.id.rv_items) == 1);
        click(add.get(), R.id.btn_create);
        assertEquals("Please select hod (head of department).", dialogText());
        clickDialog(R.id.btn_positive);
        click(add.get(), R.id.btn_find_hod);
        pass(1500);
        pick(add.get(), "Asha Kulkarni");
        await(() -> "Asha Kulkarni".equals(text(add.get(), R.id.tv_hod_name)));

        click(add.get(), R.id.btn_add_files);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_gallery).performClick();
        answer(add.get(), "CHOOSER", Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(add.get(), "quote.jpg"))));
        // the requisition and its files go to the server over https
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        AppUtils.volley().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request.getUrl() + " "
                    + (request instanceof JsonRequest ? new String(((JsonRequest<?>) request).getBody()) : request.getClass().getSimpleName()));
        });
        click(add.get(), R.id.btn_create);
        await(() -> dialogText().equals("Requisition created successfully!"));
        clickDialog(R.id.btn_positive);
        assertEquals(2, sent.stream().filter(c -> c.contains("\"ADD_REQUISITION\"") || c.endsWith(" FilePartRequest"))
                .filter(c -> c.startsWith("https://")).count());

        JsonObject created = row("storeRequisitions", 6);
        assertEquals(3, Json.num(created, "departmentId", 0));
        assertEquals(101, Json.num(created, "hodId", 0));
        JsonObject stored = created.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(12, Json.num(stored, "materialId", 0));
        assertEquals(40, Json.num(stored, "quantity", 0));
        assertEquals(1, Json.num(stored, "fromChainage", 0));
        assertEquals(1, created.getAsJsonArray("files").size());

        answer(list, "RequisitionAddActivity", Activity.RESULT_OK, null);
        swipeRefresh(list, RequisitionOpenFragment.class);
        await(() -> rowWithText(openRows, "1006") != null);
    }

    @Test
    public void aMechanicalItemIsStoredWithItsPart() {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        View open = tab(opened(RequisitionsActivity.class), RequisitionOpenFragment.class);
        await(() -> rowWithText(open.findViewById(R.id.rv_requisitions), "1001") != null);
        ActivityController<RequisitionAddActivity> add = newRequisition(open, 2);
        RequisitionItemAddActivity item = opened(RequisitionItemAddActivity.class);
        int[] finds = {R.id.btn_find_category, R.id.btn_find_equipment, R.id.btn_find_part, R.id.btn_from_chainage, R.id.btn_to_chainage};
        String[] picks = {"Excavator", "EX-07", "Bucket Tooth", "Km 40+000", "Site Store Yard"};
        for (int i = 0; i < finds.length; i++) {
            tap(item.getWindow().getDecorView(), finds[i]);
            pick(item, picks[i]);
        }
        type(item, R.id.et_quantity, "8");
        await(() -> item.findViewById(R.id.btn_add_item).isEnabled());
        click(item, R.id.btn_add_item);
        await(item::isFinishing);
        answer(add.get(), "RequisitionItemAddActivity", Activity.RESULT_CANCELED, null);
        comeBack(add);
        click(add.get(), R.id.btn_find_hod);
        pick(add.get(), "Asha Kulkarni");
        click(add.get(), R.id.btn_create);
        clickDialog(R.id.btn_negative);
        await(() -> dialogText().equals("Requisition created successfully!"));
        assertEquals(31, Json.num(row("storeRequisitions", 6).getAsJsonArray("items").get(0).getAsJsonObject(), "partId", 0));
    }

    /** The form is rebuilt (the phone turned) before the user ever left it: finding the HOD still works. */
    @Test
    public void theHodIsFoundOnAFormRebuiltBeforeItWasLeft() {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        View open = tab(opened(RequisitionsActivity.class), RequisitionOpenFragment.class);
        await(() -> rowWithText(open.findViewById(R.id.rv_requisitions), "1001") != null);
        ActivityController<RequisitionAddActivity> add = newRequisition(open, 3);
        add.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        click(add.get(), R.id.btn_find_hod);
        pick(add.get(), "Asha Kulkarni");
        await(() -> "Asha Kulkarni".equals(text(add.get(), R.id.tv_hod_name)));
    }

    /** The photo permission refused: the form does not ask for it again by itself. */
    @Test
    public void aRefusedGalleryPermissionIsNotAskedAgainAtOnce() {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        View open = tab(opened(RequisitionsActivity.class), RequisitionOpenFragment.class);
        await(() -> rowWithText(open.findViewById(R.id.rv_requisitions), "1001") != null);
        RequisitionAddActivity add = newRequisition(open, 3).get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(add, R.id.btn_add_files);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(add).getLastRequestedPermission());
    }

    /** A material picked in the search sheet, then the list narrowed by typing: another row of the shorter list is picked. */
    @Test
    public void aMaterialIsPickedAgainAfterTheSearchNarrowedTheList() {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        View open = tab(opened(RequisitionsActivity.class), RequisitionOpenFragment.class);
        await(() -> rowWithText(open.findViewById(R.id.rv_requisitions), "1001") != null);
        newRequisition(open, 3);
        RequisitionItemAddActivity item = opened(RequisitionItemAddActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        tap(item.getWindow().getDecorView(), R.id.btn_find_material);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MaterialSearchFragment search = sheet(item, MaterialSearchFragment.class);
        RecyclerView rows = search.getView().findViewById(R.id.rv_search);
        await(() -> rowWithText(rows, "Copper Cable 4 sq mm") != null && rowWithText(rows, "LED Flood Light 100W") != null);
        rowWithText(rows, "Copper Cable 4 sq mm").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) search.getView().findViewById(R.id.et_search)).setText("led");
        await(() -> rows.getAdapter().getItemCount() == 1);
        rowWithText(rows, "LED Flood Light 100W").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(search.getView(), R.id.iv_done);
        await(() -> "LED Flood Light 100W".equals(text(item, R.id.tv_material_name)));
    }

    /** The phone turns while the action sheet is open: the screen comes back with the sheet and its actions. */
    @Test
    public void theActionSheetComesBackWhenThePhoneTurns() {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        RequisitionsActivity list = opened(RequisitionsActivity.class);
        RecyclerView rows = tab(list, RequisitionOpenFragment.class).findViewById(R.id.rv_requisitions);
        await(() -> rowWithText(rows, "1001") != null);
        rowWithText(rows, "1001").performClick();
        ActivityController<RequisitionDetailsActivity> details = launch(RequisitionDetailsActivity.class, started(RequisitionDetailsActivity.class));
        await(() -> count(details.get(), R.id.rv_items) > 0);
        tap(details.get().getWindow().getDecorView(), R.id.btn_show_actions);
        assertNotNull(sheet(details.get(), ActionButtonsFragment.class));

        details.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ActionButtonsFragment actions = sheet(details.get(), ActionButtonsFragment.class);
        assertNotNull("action sheet", actions);
        TextView first = actions.getView().findViewById(R.id.btn_action_1);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("Approve", first.getText().toString());
    }

    static RequisitionDetailsActivity openRequisition(String number) {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        RequisitionsActivity list = opened(RequisitionsActivity.class);
        RecyclerView rows = tab(list, RequisitionOpenFragment.class).findViewById(R.id.rv_requisitions);
        await(() -> rowWithText(rows, number) != null);
        rowWithText(rows, number).performClick();
        RequisitionDetailsActivity details = opened(RequisitionDetailsActivity.class);
        await(() -> count(details, R.id.rv_items) > 0);
        return details;
    }

    @Test
    public void approvingWithAChangedQuantityStoresTheApprovedQuantity() {
        RequisitionDetailsActivity details = openRequisition("1001");
        assertEquals("Civil - Highway Project Site", text(details, R.id.tv_dept_site));
        assertEquals(2, count(details, R.id.rv_items));
        tap(row(details, R.id.rv_items, 0), R.id.btn_item_quantity);
        enterValue(sheet(details, ValueChangeFragment.class), "30");
        action(details, "Approve");
        await(() -> dialogText().equals("Requisition 1001 approved"));
        clickDialog(R.id.btn_positive);
        assertTrue(details.isFinishing());
        JsonObject stored = row("storeRequisitions", 1);
        assertEquals(4, Json.num(stored, "status", 0));
        assertEquals(30, Json.num(stored.getAsJsonArray("items").get(0).getAsJsonObject(), "approvedQuantity", 0));
    }

    @Test
    public void forceCloseAsksForAReasonAndClosesTheRequisition() {
        RequisitionDetailsActivity details = openRequisition("1001");
        click(details, R.id.btn_force_close);
        clickDialog(R.id.btn_positive);
        enterValue(sheet(details, ReasonFragment.class), "Design changed");
        await(() -> dialogText().equals("Requisition 1001 force closed"));
        JsonObject stored = row("storeRequisitions", 1);
        assertEquals(5, Json.num(stored, "status", 0));
        assertEquals("Design changed", Json.str(stored, "closeReason"));
    }

    @Test
    public void aForceClosedRequisitionLeavesTheOpenListOnReturn() {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        ActivityController<RequisitionsActivity> list = launch(RequisitionsActivity.class, started(RequisitionsActivity.class));
        RecyclerView rows = tab(list.get(), RequisitionOpenFragment.class).findViewById(R.id.rv_requisitions);
        await(() -> rowWithText(rows, "1001") != null);
        // the list asked for its next page as its last row showed; its answer replaces the loading row
        await(() -> rows.getAdapter().getItemViewType(rows.getAdapter().getItemCount() - 1) != 112);
        rowWithText(rows, "1001").performClick();
        RequisitionDetailsActivity details = opened(RequisitionDetailsActivity.class);
        await(() -> count(details, R.id.rv_items) > 0);
        click(details, R.id.btn_force_close);
        clickDialog(R.id.btn_positive);
        enterValue(sheet(details, ReasonFragment.class), "Design changed");
        await(() -> dialogText().equals("Requisition 1001 force closed"));
        clickDialog(R.id.btn_positive);

        answer(list.get(), "RequisitionDetailsActivity", Activity.RESULT_OK, null);
        comeBack(list);
        await(() -> rowWithText(rows, "1001") == null && rowWithText(rows, "1004") != null);
    }

    @Test
    public void commentsAreReadAndAddedThenTheRequisitionIsRejected() {
        RequisitionDetailsActivity details = openRequisition("1005");
        assertEquals(View.GONE, details.findViewById(R.id.btn_force_close).getVisibility());
        click(details, R.id.btn_comments);
        CommentsActivity comments = opened(CommentsActivity.class);
        type(comments, R.id.et_message, "Please split the cable order");
        click(comments, R.id.fab_send);
        await(() -> StandInServer.store().rows("storeComments", c -> Json.num(c, "documentId", 0) == 5).size() == 1);
        assertEquals("Please split the cable order", Json.str(StandInServer.store().first("storeComments",
                c -> Json.num(c, "documentId", 0) == 5), "comment"));

        action(details, "Reject");
        await(() -> dialogText().equals("Requisition 1005 rejected"));
        assertEquals(3, Json.num(row("storeRequisitions", 5), "status", 0));
    }

    @Test
    public void viewingNeedsTheDepartmentsViewPermissionAndSearchFindsByNumber() {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        RequisitionsActivity list = opened(RequisitionsActivity.class);
        RecyclerView rows = tab(list, RequisitionOpenFragment.class).findViewById(R.id.rv_requisitions);
        await(() -> rowWithText(rows, "1004") != null);
        // the list asked for its next page as its last row showed; its answer replaces the loading row
        await(() -> rows.getAdapter().getItemViewType(rows.getAdapter().getItemCount() - 1) != 112);
        assertEquals("Open (4/4)", ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        rowWithText(rows, "1004").performClick();
        assertEquals("You don't have permission to view this requisition.", dialogText());
        clickDialog(R.id.btn_positive);

        click(list, R.id.iv_toolbar_search_icon);
        for (char key : "1005".toCharArray()) ((android.widget.EditText) list.findViewById(R.id.et_searchbar_search)).append(String.valueOf(key));
        await(() -> rowWithText(rows, "1005") != null && rowWithText(rows, "1001") == null);
    }

    @Test
    public void anApprovedQuantityAboveTheRequestedOneIsRefused() {
        RequisitionDetailsActivity details = openRequisition("1001");
        tap(row(details, R.id.rv_items, 1), R.id.btn_item_quantity);
        enterValue(sheet(details, ValueChangeFragment.class), "13");
        action(details, "Approve");
        await(() -> dialogText().equals("An approved quantity must be more than zero and at most the requested one."));
        assertEquals(1, Json.num(row("storeRequisitions", 1), "status", 0));
    }

    static File photo(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("JPEG placeholder bytes of a quotation".getBytes());
        }
        return file;
    }
}
