package com.gardavik.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks shared by the screens that attach photos and files.
 */
public final class CheckPermissionUtils {

    private static final String[] CAMERA_STORAGE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private CheckPermissionUtils() {
    }

    /**
     * True when camera and storage are all granted. Otherwise asks for them (API 23 and up) and
     * returns false; the activity gets the answer in onRequestPermissionsResult with request code
     * 232.
     */
    public static boolean checkCameraStoragePermission(Activity activity) {
        for (String permission : CAMERA_STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(activity, CAMERA_STORAGE_PERMISSIONS, 232);
                }
                return false;
            }
        }
        return true;
    }
}
