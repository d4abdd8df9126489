/*
 * Asks for the storage and camera permissions as soon as it is constructed. It requests only the
 * ones not yet granted and nothing when both are already held. The answer goes to the activity's
 * onRequestPermissionsResult with request code 2; this class keeps no state and does not read the
 * answer.
 */
package com.priravo.mobile.grant;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：发帖页存储图片和拍照需要的权限，未授予时向用户申请
 */
public class PermissionHelper {
    private static final int REQUEST_PERMISSIONS = 2;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public PermissionHelper(Activity activity) {
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }
}
