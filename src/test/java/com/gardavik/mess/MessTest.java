package com.gardavik.mess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.mess.MessAdminActivity;
import com.gardavik.activities.mess.MessUserActivity;
import com.gardavik.services.AppMessagingService;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Mess from Home: Scan Meal (tile 510, mess Admin asha) and Mark Meal (tile 511, mess User ravi). */
public class MessTest extends AppTestBase {

    private static final String RAVI_QR = "{\"empId\":102,\"messId\":\"1\",\"companyId\":1,\"siteId\":1}";

    @Test
    public void scanMealAddsThePlateToTheDayTotals() {
        MessAdminActivity admin = open(USER, PASSWORD, "Scan Meal", MessAdminActivity.class);
        Spinner messes = admin.findViewById(R.id.spinner_mess_type);
        waitFor(() -> messes.getCount() == 2 && plates(admin).size() == 4);
        assertEquals("Head Office Canteen", messes.getItemAtPosition(0));
        assertEquals("Labour Camp Mess", messes.getItemAtPosition(1));

        // another mess: its own meals
        choose(admin, messes, 1);
        waitFor(() -> plates(admin).keySet().equals(Set.of("Lunch", "Dinner")));
        choose(admin, messes, 0);
        waitFor(() -> plates(admin).size() == 4);

        // a past day: the plates the stand-in holds for it
        String today = text(admin, R.id.tv_calender_filter);
        click(admin, R.id.tv_calender_filter);
        pickDate(LocalDate.of(2026, 11, 4));
        waitFor(() -> "2".equals(plates(admin).get("Lunch")));
        assertEquals("0", plates(admin).get("Breakfast"));

        // today, then ravi's meal QR scanned
        click(admin, R.id.tv_calender_filter);
        pickDate(LocalDate.parse(today, DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        waitFor(() -> "0".equals(plates(admin).get("Lunch")) && total(admin) == 0);
        scan(admin, RAVI_QR);
        waitFor(() -> total(admin) == 1);
        assertTrue(alert().endsWith(" marked for Ravi Patil"));

        List<JsonObject> stored = StandInServer.store().rows("messAttendances", a -> Json.num(a, "id", 0) > 5);
        assertEquals(1, stored.size());
        assertEquals(102, Json.num(stored.get(0), "empId", 0));
        assertEquals(101, Json.num(stored.get(0), "scannedBy", 0));
        String meal = Json.str(StandInServer.store().row("messMeals", Json.num(stored.get(0), "mealId", 0)), "name");
        assertEquals("1", plates(admin).get(meal));
        assertEquals(LocalDate.parse(today, DateTimeFormatter.ofPattern("dd/MM/yyyy")).toString(), Json.str(stored.get(0), "date"));
    }

    @Test
    public void markMealShowsOwnQrAndMonthlyCountsRefreshedByAPush() throws Exception {
        MessUserActivity user = open(OTHER_USER, OTHER_PASSWORD, "Mark Meal", MessUserActivity.class);
        waitFor(() -> plates(user).size() == 4);
        assertEquals(View.VISIBLE, user.findViewById(R.id.qr_code_card_view).getVisibility());
        JSONObject qr = new JSONObject(decode(((ImageView) user.findViewById(R.id.iv_qr_code)).getDrawable()));
        assertEquals("102", qr.optString("empId"));
        assertEquals("1", qr.optString("messId"));
        assertEquals("1", qr.optString("siteId"));

        // November 2026 from the month picker
        click(user, R.id.tv_calender_filter);
        pickMonth(10, 2026);
        assertEquals("November", text(user, R.id.tv_calender_filter));
        waitFor(() -> "2".equals(plates(user).get("Lunch")));
        assertEquals("1", plates(user).get("Dinner"));
        assertEquals("1", plates(user).get("Breakfast"));

        // the mess admin scans ravi's QR elsewhere; the push makes the screen read again
        StandInServer.store().insert("messAttendances", Json.obj("companyId", 1, "siteId", 1, "messId", 1, "mealId", 3,
                "empId", 102, "empType", "1", "createdBy", 102, "scannedBy", 101, "date", "2026-11-06",
                "attendanceDate", "2026-11-06T13:00:00.000Z"));
        Robolectric.buildService(AppMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("title", "Meal marked").build());
        waitFor(() -> "3".equals(plates(user).get("Lunch")));
    }

    @Test
    public void malformedOtherMessAndRepeatedMealQrsAddNoPlate() {
        MessAdminActivity admin = open(USER, PASSWORD, "Scan Meal", MessAdminActivity.class);
        waitFor(() -> plates(admin).size() == 4);
        int before = StandInServer.store().rows("messAttendances").size();

        scan(admin, "EMP102|mess 1");
        assertEquals("Scanned data not correct!", ShadowToast.getTextOfLatestToast());
        scan(admin, "{\"empId\":102,\"messId\":\"2\",\"companyId\":1,\"siteId\":2}");
        assertEquals("Please select same Mess Type.", alert());
        assertEquals(before, StandInServer.store().rows("messAttendances").size());

        scan(admin, RAVI_QR);
        waitFor(() -> total(admin) == 1);
        scan(admin, RAVI_QR);
        waitFor(() -> alert().startsWith("Ravi Patil has already taken "));
        assertEquals(1, total(admin));
        assertEquals(before + 1, StandInServer.store().rows("messAttendances").size());
    }

    // ------------------------------------------------------------------ the user's and the device's part

    private static <T extends Activity> T open(String user, String password, String tile, Class<T> type) {
        HomeActivity home = signIn(user, password);
        RecyclerView tiles = home.findViewById(R.id.recycler_hr_modules);
        waitFor(() -> rowWithText(tiles, tile) != null);
        rowWithText(tiles, tile).performClick();
        return start(type, waitForStart(type));
    }

    /** The scanner (zxing's CaptureActivity the app asks for) reads this QR text. */
    private static void scan(Activity admin, String contents) {
        ShadowDialog.reset();
        click(admin, R.id.btn_scan);
        ShadowActivity.IntentForResult asked = shadowOf(admin).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", asked.intent.getAction());
        shadowOf(admin).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(Activity activity, Spinner spinner, int position) {
        spinner.setSelection(position);
        layout(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MonthPickerDialog: month (0-11) and year pickers, then OK. */
    private static void pickMonth(int month, int year) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup pickers = (ViewGroup) find(dialog.getWindow().getDecorView(), NumberPicker.class).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(month);
        ((NumberPicker) pickers.getChildAt(1)).setValue(year);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String decode(android.graphics.drawable.Drawable drawable) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    // ------------------------------------------------------------------ what the screen shows

    /** Meal name to plate count, as the plates grid shows them. */
    private static Map<String, String> plates(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.mess_plates_recycler_view);
        layout(grid);
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.put(text(grid.getChildAt(i), R.id.tv_name), text(grid.getChildAt(i), R.id.tv_count));
        }
        return shown;
    }

    private static int total(Activity activity) {
        return plates(activity).values().stream().mapToInt(Integer::parseInt).sum();
    }

    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static View rowWithText(RecyclerView recycler, String text) {
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View found = find(recycler.getChildAt(i), TextView.class, text);
            if (found != null) return recycler.getChildAt(i);
        }
        return null;
    }

    private static View find(View view, Class<?> type) {
        return find(view, type, null);
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
