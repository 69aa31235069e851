package com.gardavik.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BatteryManager;

import com.gardavik.constants.App;
import com.gardavik.constants.Department;
import com.gardavik.models.UserModel;
import com.gardavik.models.store.StoreSiteModel;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Assorted helpers with no better home.
 */
public final class Utils {

    private Utils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Full month name of a 1-based month: 1 gives "January". Out of range gives "".
     */
    public static String getMonthName(int month) {
        String[] months = new DateFormatSymbols(Locale.getDefault()).getMonths();
        return month >= 1 && month <= 12 ? months[month - 1] : "";
    }

    /**
     * Today as "dd/MM/yyyy".
     */
    public static String currentDate() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static Runnable getBackRunnable(Activity activity) {
        return activity::onBackPressed;
    }

    /**
     * Battery charge in percent, -1 when unknown.
     */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : Math.round(level * 100f / scale);
    }

    /**
     * One of the user's sites by id; null when the user has no such site.
     */
    public static StoreSiteModel getSiteModelForId(int siteId) {
        UserModel userModel = AppUtils.userModel();
        if (userModel == null || userModel.getSiteModels() == null) {
            return null;
        }
        for (StoreSiteModel siteModel : userModel.getSiteModels()) {
            if (siteModel.getId() == siteId) {
                return siteModel;
            }
        }
        return null;
    }

    /**
     * Store departments are handled in the app; the others only on the website.
     */
    public static boolean withinHandledDepartments(int departmentId) {
        return departmentId != Department.ALL.id && Department.getDepartmentModel(departmentId).isStore();
    }

    /**
     * Key of a document's id in comment requests and replies, per module.
     */
    public static String getCommentsIdKey(int module) {
        switch (module) {
            case App.Module.STORE_INDENT:
                return "indent_id";
            case App.Module.STORE_PO:
                return "po_id";
            case App.Module.STORE_REQUISITION:
            default:
                return "requisition_id";
        }
    }

    /**
     * REQUEST_TYPE_SENT of the comment calls: reading a document's comments or adding one.
     */
    public static String getCommentsTypeValue(int module, boolean isGetRequest) {
        String document;
        switch (module) {
            case App.Module.STORE_INDENT:
                document = "INDENT";
                break;
            case App.Module.STORE_PO:
                document = "PO";
                break;
            case App.Module.STORE_REQUISITION:
            default:
                document = "REQUISITION";
                break;
        }
        return isGetRequest ? "GET_" + document + "_COMMENTS" : "ADD_" + document + "_COMMENT";
    }

    /**
     * A file path for a picked image. Content the path cannot be found for is copied into the
     * app's cache and that copy's path is returned; "" when nothing can be read.
     */
    public static String getImagePath(Uri uri, Context context) {
        if (uri == null || context == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        try {
            String path = FileUtils.getInternalStoragePath(context, uri);
            if (path != null && new File(path).exists()) {
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens the point in a maps app.
     */
    public static void openGoogleMap(Context context, double latitude, double longitude) {
        Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f", latitude, longitude, latitude, longitude));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
