/*
 * Compares the manifest's requested permissions with the granted ones, then either calls the grant
 * callback or asks the system for the rest.
 */
package com.obtalor.sdk.base.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the manifest requests that are not granted yet. When all are granted
 * the grant is called at once; otherwise the activity's onRequestPermissionsResult follows.
 */
public class PermissionUtils {
    /**
     * Passed both to the grant callback and to requestPermissions, so the activity can match the
     * result.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> missing = new ArrayList<String>();
        try {
            String[] requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    // checkSelfPermission needs API 23. Install-time permissions report as
                    // granted, so normally only runtime ones end up missing.
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            // If the package info cannot be read, missing stays empty and the grant is called as
            // if everything were granted.
            e.printStackTrace();
        }
        if (missing.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            // The grant is not called on this path; the answer comes only through the activity's
            // onRequestPermissionsResult.
            activity.requestPermissions(missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }
}
