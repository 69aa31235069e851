package com.gardavik.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.store.requisition.RequisitionAddActivity;
import com.gardavik.activities.store.requisition.RequisitionItemAddActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.fragments.store.requisition.MaterialSearchFragment;
import com.gardavik.fragments.store.requisition.RequisitionOpenFragment;
import com.gardavik.standin.Json;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 1: requisitions from Home's Requisition tile. */
public class RequisitionTest extends StoreTestBase {

    static View tab(RequisitionsActivity list, Class<? extends Fragment> type) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    /** Picks a row of the open search sheet by its text and confirms. */
    static void pick(ActivityController<?> owner, Activity activity, String text) {
        MaterialSearchFragment search = sheet((androidx.fragment.app.FragmentActivity) activity, MaterialSearchFragment.class);
        assertNotNull("search sheet", search);
        RecyclerView rows = search.getView().findViewById(R.id.rv_search);
        await(() -> rowWithText(rows, text) != null);
        rowWithText(rows, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(search.getView(), R.id.iv_done);
    }

    @Test
    public void requisitionWithAnItemAndAFileIsCreatedAndListed() throws Exception {
        HomeActivity home = storeHome();
        tile(home, "Requisition");
        RequisitionsActivity list = opened(RequisitionsActivity.class);
        View open = tab(list, RequisitionOpenFragment.class);
        await(() -> count(open, R.id.rv_requisitions) == 3);

        tap(open, R.id.fab_add_requisition);
        Dialog departments = ShadowDialog.getLatestDialog();
        ((RadioButton) departments.findViewById(3)).setChecked(true);
        departments.findViewById(R.id.btn_done).performClick();
        ActivityController<RequisitionAddActivity> add = launch(RequisitionAddActivity.class, waitForStart(RequisitionAddActivity.class));

        RequisitionItemAddActivity item = opened(RequisitionItemAddActivity.class);
        pass(2500);
        tap(item.getWindow().getDecorView(), R.id.btn_find_material);
        pass(1500);
        pick(null, item, "Copper Cable 4 sq mm");
        tap(item.getWindow().getDecorView(), R.id.btn_from_chainage);
        pass(1500);
        pick(null, item, "Km 40+000");
        tap(item.getWindow().getDecorView(), R.id.btn_to_chainage);
        pass(1500);
        pick(null, item, "Km 42+500");
        type(item, R.id.et_quantity, "40");
        type(item, R.id.et_purpose, "Lighting masts");
        await(() -> item.findViewById(R.id.btn_add_item).isEnabled());
        click(item, R.id.btn_add_item);
        await(item::isFinishing);

        answer(add.get(), Activity.RESULT_CANCELED, null);
        comeBack(add);
        await(() -> count(add.get(), R.id.rv_items) == 1);
        click(add.get(), R.id.btn_find_hod);
        pass(1500);
        pick(null, add.get(), "Asha Kulkarni");
        await(() -> "Asha Kulkarni".equals(text(add.get(), R.id.tv_hod_name)));

        click(add.get(), R.id.btn_add_files);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_gallery).performClick();
        answer(add.get(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(add.get(), "quote.jpg"))));
        click(add.get(), R.id.btn_create);
        await(() -> dialogText().equals("Requisition created successfully!"));
        clickDialog(R.id.btn_positive);

        JsonObject created = row("storeRequisitions", 5);
        assertEquals(3, Json.num(created, "departmentId", 0));
        assertEquals(101, Json.num(created, "hodId", 0));
        JsonObject stored = created.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(12, Json.num(stored, "materialId", 0));
        assertEquals(40, Json.num(stored, "quantity", 0));
        assertEquals(1, Json.num(stored, "fromChainage", 0));
        assertEquals(1, created.getAsJsonArray("files").size());

        answer(list, Activity.RESULT_OK, null);
        await(() -> rowWithText(open.findViewById(R.id.rv_requisitions), "1005") != null);
        assertTrue(count(open, R.id.rv_requisitions) == 4);
    }

    static File photo(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("JPEG placeholder bytes of a quotation".getBytes());
        }
        return file;
    }
}
