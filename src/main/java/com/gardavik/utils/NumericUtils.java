package com.gardavik.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.gardavik.models.ItemRootModel;

/**
 * Number parsing and conversion helpers. Text that is not a number parses to 0.
 */
public final class NumericUtils {

    private NumericUtils() {
    }

    public static int parseInt(String value) {
        if (StringUtils.isInvalid(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return (int) parseDouble(value);
        }
    }

    public static double parseDouble(String value) {
        if (StringUtils.isInvalid(value)) {
            return 0;
        }
        try {
            return makeNonNaN(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * NaN and infinities (optDouble of a missing key) become 0.
     */
    public static double makeNonNaN(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) ? 0 : value;
    }

    public static boolean isInvalidDouble(Double value) {
        return value == null || value.isNaN() || value.isInfinite();
    }

    /**
     * Rounds to two decimal places.
     */
    public static double roundOff(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * Server flags come as 0 or 1.
     */
    public static boolean toBoolean(int value) {
        return value != 0;
    }

    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    public static double deg2rad(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    public static double rad2deg(double radians) {
        return radians * 180.0 / Math.PI;
    }

    /**
     * An item shows its requested quantity until it is approved, then the approved one.
     */
    public static boolean isItemQuantityRequested(ItemRootModel itemModel) {
        return itemModel == null || !itemModel.isApproved();
    }

    /**
     * The installed version code, as sent in the app_version header.
     */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            return String.valueOf(versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
