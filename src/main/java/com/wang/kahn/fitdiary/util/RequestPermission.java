package com.wang.kahn.fitdiary.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * The write permission on external storage that the backup needs.
 */
public class RequestPermission {

    public static boolean isGrantedPermission(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestWritePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                DataBackUp.REQUEST_WRITE_EXTERNAL_STORAGE);
    }
}
