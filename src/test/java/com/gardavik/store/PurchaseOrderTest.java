package com.gardavik.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.store.po.PoDetailsActivity;
import com.gardavik.activities.store.po.PosActivity;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.ValueChangeFragment;
import com.gardavik.fragments.store.po.PoActualFragment;
import com.gardavik.fragments.store.po.PoAmendedFragment;
import com.gardavik.fragments.store.po.PoLocalPurchaseFragment;
import com.gardavik.fragments.store.po.PoTrailFragment;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.repos.store.po.DetailsRepo;
import com.gardavik.standin.Json;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Purchase orders from Home's Purchase Order tile. */
public class PurchaseOrderTest extends StoreTestBase {

    static ActivityController<PosActivity> openPos() {
        HomeActivity home = storeHome();
        tile(home, "Purchase Order");
        return launch(PosActivity.class, started(PosActivity.class));
    }

    static PoDetailsActivity openPo(Class<? extends Fragment> tab, String number) {
        return openPo(openPos(), tab, number);
    }

    static PoDetailsActivity openPo(ActivityController<PosActivity> list, Class<? extends Fragment> tab, String number) {
        RecyclerView rows = tab(list.get(), tab).findViewById(R.id.rv_pos);
        await(() -> rowWithText(rows, number) != null);
        rowWithText(rows, number).performClick();
        PoDetailsActivity details = opened(PoDetailsActivity.class);
        await(() -> count(details, R.id.rv_items) > 0);
        return details;
    }

    /** Opens the value sheet of an edit row's field and enters the value. */
    static void edit(PoDetailsActivity details, int position, int field, String value) {
        tap(row(details, R.id.rv_edit_items, position), field);
        enterValue(sheet(details, ValueChangeFragment.class), value);
    }

    @Test
    public void verifyingFromTheActualTabAddsToTheTrail() {
        PoDetailsActivity details = openPo(PoActualFragment.class, "PO-2406-001");
        assertEquals("Deccan Cements & Aggregates", text(details, R.id.tv_supplier));
        assertEquals("Pending For Verification", text(details, R.id.tv_status_info));
        click(details, R.id.btn_trail);
        PoTrailFragment trail = sheet(details, PoTrailFragment.class);
        assertEquals(1, count(trail.getView(), R.id.rv_diesel_list));
        tap(trail.getView(), R.id.rl_close);

        action(details, "Verify");
        await(() -> dialogText().equals("Purchase order PO-2406-001 verified"));
        JsonObject stored = row("storePurchaseOrders", 1);
        assertEquals(2, Json.num(stored, "status", 0));
        assertEquals(2, stored.getAsJsonArray("trail").size());
    }

    @Test
    public void itemsTaxesAndFreightAreEditedAndUpdated() {
        PoDetailsActivity details = openPo(PoActualFragment.class, "PO-2406-001");
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_edit_container).getVisibility());
        await(() -> count(details, R.id.rv_edit_items) == 2);
        edit(details, 0, R.id.tv_quantity, "80");
        edit(details, 0, R.id.ll_price, "400");

        click(details, R.id.btn_add_tax);
        AlertDialog addTax = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) addTax.findViewById(R.id.tiet_tax_name)).setText("Unloading");
        ((TextView) addTax.findViewById(R.id.tiet_tax_amount)).setText("500");
        addTax.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(details, R.id.rv_taxes));

        click(details, R.id.btn_freight);
        enterValue(sheet(details, ValueChangeFragment.class), "2500");
        await(() -> count(details, R.id.rv_freights) == 2);
        rowWithText(details.findViewById(R.id.rv_freights), "Freight inclusive").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Freight inclusive", text(details, R.id.tv_freight_type));

        await(() -> details.findViewById(R.id.btn_update_po).isEnabled());
        click(details, R.id.btn_update_po);
        clickDialog(R.id.btn_positive);
        await(() -> dialogText().equals("Purchase order PO-2406-001 updated"));
        JsonObject stored = row("storePurchaseOrders", 1);
        JsonObject item = stored.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(80, Json.num(item, "quantity", 0));
        assertEquals(400, Json.num(item, "rate", 0));
        assertEquals(2, stored.getAsJsonArray("taxes").size());
        assertEquals("Unloading", Json.str(stored.getAsJsonArray("taxes").get(1).getAsJsonObject(), "name"));
        assertEquals(2500, Json.num(stored, "freight", 0));
        assertEquals(2, Json.num(stored, "freightTypeId", 0));
    }

    @Test
    public void theActualOrdersStayAfterTheirLastPage() {
        RecyclerView rows = tab(openPos().get(), PoActualFragment.class).findViewById(R.id.rv_pos);
        await(() -> rowWithText(rows, "PO-2406-002") != null);
        // The end of the list asks for the next page (a loading row); the stand-in has none.
        await(() -> rows.getAdapter().getItemCount() != 3);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(rowWithText(rows, "PO-2406-001") != null);
    }

    /** Each item reads the order's freight type id, which the reply sends per item. */
    @Test
    public void eachItemReadsTheOrdersFreightType() {
        openPo(PoActualFragment.class, "PO-2406-001");
        for (PoItemModel item : DetailsRepo.getInstance().getViewModel().getPoItemModels()) {
            assertEquals(1, item.getFreightType());
        }
    }

    /** An item's fractional quantity is kept when only a tax amount is changed and the order updated. */
    @Test
    public void onlyATaxAmountIsChangedAndUpdated() {
        row("storePurchaseOrders", 1).getAsJsonArray("items").get(0).getAsJsonObject().addProperty("quantity", 99.5);
        PoDetailsActivity details = openPo(PoActualFragment.class, "PO-2406-001");
        await(() -> count(details, R.id.rv_taxes) == 1);
        tap(row(details, R.id.rv_taxes, 0), R.id.tv_tax_value);
        enterValue(sheet(details, ValueChangeFragment.class), "1500");
        await(() -> details.findViewById(R.id.btn_update_po).isEnabled());
        click(details, R.id.btn_update_po);
        clickDialog(R.id.btn_positive);
        await(() -> dialogText().equals("Purchase order PO-2406-001 updated"));
        assertEquals(1500, Json.num(row("storePurchaseOrders", 1).getAsJsonArray("taxes").get(0).getAsJsonObject(), "amount", 0));
        assertEquals(99.5, row("storePurchaseOrders", 1).getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsDouble(), 0);
    }

    @Test
    public void aLocalPurchaseOrderIsRejectedWithAReason() {
        PoDetailsActivity details = openPo(PoLocalPurchaseFragment.class, "LPO-2406-004");
        assertEquals("Local Purchase Order", text(details, com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title));
        action(details, "Reject");
        enterValue(sheet(details, ReasonFragment.class), "Rate too high");
        await(() -> dialogText().equals("Purchase order LPO-2406-004 rejected"));
        JsonObject stored = row("storePurchaseOrders", 4);
        assertEquals(3, Json.num(stored, "status", 0));
        assertEquals("Rate too high", Json.str(stored.getAsJsonArray("trail").get(1).getAsJsonObject(), "comment"));
    }

    @Test
    public void anApprovedAmendedOrderOffersNoActionsAndAQuantityAboveTheIndentIsRefused() {
        ActivityController<PosActivity> list = openPos();
        PoDetailsActivity approved = openPo(list, PoAmendedFragment.class, "PO-2406-003");
        assertEquals(View.GONE, approved.findViewById(R.id.btn_show_actions).getVisibility());
        approved.onBackPressed();
        comeBack(list);

        PoDetailsActivity details = openPo(list, PoActualFragment.class, "PO-2406-001");
        await(() -> count(details, R.id.rv_edit_items) == 2);
        edit(details, 1, R.id.tv_quantity, "25");
        await(() -> details.findViewById(R.id.btn_update_po).isEnabled());
        click(details, R.id.btn_update_po);
        clickDialog(R.id.btn_positive);
        await(() -> dialogText().startsWith("Quantity must be more than zero and at most the indented one"));
        assertEquals(20, Json.num(row("storePurchaseOrders", 1).getAsJsonArray("items").get(1).getAsJsonObject(), "quantity", 0));
        assertTrue(details.findViewById(R.id.btn_update_po).isEnabled());
    }
}
