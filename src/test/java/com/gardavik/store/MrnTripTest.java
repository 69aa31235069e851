package com.gardavik.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.store.mrn.AddMrnActivity;
import com.gardavik.activities.store.mrn.SuppliersActivity;
import com.gardavik.activities.store.po.PoDetailsActivity;
import com.gardavik.activities.store.trip.AddMrnTripActivity;
import com.gardavik.activities.store.trip.AddQRTripActivity;
import com.gardavik.activities.store.trip.AddSupplierTripActivity;
import com.gardavik.fragments.store.po.PoActualFragment;
import com.gardavik.fragments.store.po.PoAmendedFragment;
import com.gardavik.scanner.BarcodeScannerActivity;
import com.gardavik.scanner.QRScannerActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** MRN and trips from a purchase order's items, and Home's Trip tile (suppliers, trip QR). */
public class MrnTripTest extends StoreTestBase {

    /** What a scanner hands back: the code it read. */
    static Intent scanned(String extraKey, String value) {
        Barcode barcode = new Barcode();
        barcode.displayValue = value;
        barcode.rawValue = value;
        return new Intent().putExtra(extraKey, barcode);
    }

    /** Adds a file through the screen's files view: the gallery answers with a picked file. */
    static void attachFile(Activity activity, String name) throws Exception {
        click(activity, R.id.btn_add_files);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(activity, "CHOOSER", Activity.RESULT_OK, new Intent().setData(Uri.fromFile(RequisitionTest.photo(activity, name))));
    }

    static JsonObject lastRow(String table) {
        java.util.List<JsonObject> rows = StandInServer.store().rows(table);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    @Test
    public void aTripOfAPoItemNeedsTheScannedGovernmentIdAndKeepsItsPhoto() throws Exception {
        PoDetailsActivity po = PurchaseOrderTest.openPo(PoAmendedFragment.class, "PO-2406-003");
        tap(row(po, R.id.rv_items, 0), R.id.btn_add_mrn_trip);
        AddMrnTripActivity trip = opened(AddMrnTripActivity.class);
        assertEquals("River Sand", text(trip, R.id.tv_materialName));
        type(trip, R.id.tiet_vehicleNumber, "MH12 XY 1234");
        type(trip, R.id.tiet_transportName, "Sai Roadlines");
        attachFile(trip, "challan.jpg");
        click(trip, R.id.btn_add_trip);
        assertEquals("Please add government issued id number.", dialogText());
        clickDialog(R.id.btn_positive);

        click(trip, R.id.btn_scan);
        answer(trip, "BarcodeScannerActivity", Activity.RESULT_OK, scanned(BarcodeScannerActivity.INTENT_RESULT_EXTRA, "RY-2024-5566"));
        assertEquals("RY-2024-5566", text(trip, R.id.tiet_government));
        click(trip, R.id.btn_add_trip);
        await(() -> dialogText().equals("Trip added successfully!"));

        JsonObject stored = lastRow("storeTrips");
        assertEquals(3, Json.num(stored, "poId", 0));
        assertEquals("RY-2024-5566", Json.str(stored.getAsJsonArray("items").get(0).getAsJsonObject(), "governmentTripNo"));
        assertEquals(1, stored.getAsJsonArray("files").size());
    }

    /** Gallery chosen before the photo permission is given: once it is given, the gallery opens. */
    @Test
    public void theGalleryOpensOnceItsPermissionIsGiven() {
        PoDetailsActivity po = PurchaseOrderTest.openPo(PoAmendedFragment.class, "PO-2406-003");
        tap(row(po, R.id.rv_items, 0), R.id.btn_add_mrn_trip);
        AddMrnTripActivity trip = opened(AddMrnTripActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(trip, R.id.btn_add_files);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int asked = shadowOf(trip).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        trip.onRequestPermissionsResult(asked, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = request(trip, "CHOOSER");
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void anMrnWithItsBillAndFileReceivesTheQuantity() throws Exception {
        PoDetailsActivity po = PurchaseOrderTest.openPo(PoActualFragment.class, "PO-2406-002");
        tap(row(po, R.id.rv_items, 0), R.id.btn_add_mrn);
        AddMrnActivity mrn = opened(AddMrnActivity.class);
        assertEquals("LED Flood Light 100W", text(mrn, R.id.tv_materialName));
        type(mrn, R.id.tiet_billNumber, "VE/2024/118");
        click(mrn, R.id.tiet_billDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 5, 10);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(mrn, R.id.tiet_vehicleNumber, "MH15 EL 2020");
        type(mrn, R.id.tiet_quantity, "4");
        attachFile(mrn, "bill.jpg");
        click(mrn, R.id.btn_add_mrn);
        await(() -> dialogText().equals("Mrn created successfully"));

        JsonObject stored = lastRow("storeTrips");
        assertEquals("2024-06-10", Json.str(stored, "billDate"));
        assertEquals(1, stored.getAsJsonArray("files").size());
        assertEquals(4, Json.num(row("storePurchaseOrders", 2).getAsJsonArray("items").get(0).getAsJsonObject(), "receivedQuantity", 0));
    }

    @Test
    public void theTripTileAddsASupplierTripThroughSupplierPoAndMaterial() {
        HomeActivity home = storeHome();
        tile(home, "Trip");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, 0, 0);
        SuppliersActivity suppliers = opened(SuppliersActivity.class);
        RecyclerView supplierRows = suppliers.findViewById(R.id.rv_suppliers);
        await(() -> rowWithText(supplierRows, "Deccan Cements & Aggregates") != null);
        rowWithText(supplierRows, "Deccan Cements & Aggregates").performClick();
        RecyclerView pos = suppliers.findViewById(R.id.rv_pos);
        await(() -> rowWithText(pos, "PO-2406-003") != null);
        rowWithText(pos, "PO-2406-003").performClick();
        await(() -> count(suppliers, R.id.rv_materials) == 1);
        row(suppliers, R.id.rv_materials, 0).performClick();

        AddSupplierTripActivity trip = opened(AddSupplierTripActivity.class);
        assertEquals("River Sand", text(trip, R.id.tv_material_name));
        type(trip, R.id.tiet_vehicle_number, "MH12 GH 4545");
        type(trip, R.id.tiet_transport_name, "Own truck");
        type(trip, R.id.tiet_quantity, "10");
        type(trip, R.id.tiet_challan_no, "CH-889");
        click(trip, R.id.btn_scan);
        answer(trip, "BarcodeScannerActivity", Activity.RESULT_OK, scanned(BarcodeScannerActivity.INTENT_RESULT_EXTRA, "RY-2024-9001"));
        click(trip, R.id.btn_add_trip);
        await(() -> dialogText().equals("Trip added successfully!"));

        JsonObject stored = lastRow("storeTrips");
        assertEquals("RY-2024-9001", Json.str(stored, "governmentTripNo"));
        assertEquals(10, Json.num(stored, "quantity", 0));
        assertEquals(10, Json.num(row("storePurchaseOrders", 3).getAsJsonArray("items").get(0).getAsJsonObject(), "deliveredQuantity", 0));
    }

    @Test
    public void aScannedTripQrAddsTheTripAndAnOverDeliveryIsRefused() {
        HomeActivity home = storeHome();
        tile(home, "Trip");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AddQRTripActivity qr = opened(AddQRTripActivity.class);
        click(qr, R.id.btn_scan_qr);
        answer(qr, "QRScannerActivity", Activity.RESULT_OK, scanned(QRScannerActivity.INTENT_RESULT_EXTRA,
                "[{\"po_id\":3,\"item_id\":4,\"truck_no\":\"MH12 QR 7788\",\"quantity\":45,\"government_trip_no\":\"RY-77\"}]"));
        await(() -> dialogText().equals("Quantity is more than what is left to deliver on purchase order PO-2406-003."));
        clickDialog(R.id.btn_positive);

        click(qr, R.id.btn_scan_qr);
        answer(qr, "QRScannerActivity", Activity.RESULT_OK, scanned(QRScannerActivity.INTENT_RESULT_EXTRA,
                "[{\"po_id\":3,\"item_id\":4,\"truck_no\":\"MH12 QR 7788\",\"quantity\":8,\"government_trip_no\":\"RY-77\"}]"));
        await(() -> dialogText().equals("Trip added successfully!"));
        JsonObject stored = lastRow("storeTrips");
        assertEquals("qr", Json.str(stored, "source"));
        assertEquals("MH12 QR 7788", Json.str(stored, "truckNo"));
        assertEquals(8, Json.num(stored, "quantity", 0));
    }
}
