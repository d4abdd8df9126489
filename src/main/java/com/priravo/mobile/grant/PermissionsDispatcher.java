/*
 * Pairs request codes 0 and 1 with permission sets: camera alone, and reading plus writing
 * contacts. The private constructor blocks instances.
 */
package com.priravo.mobile.grant;

final class PermissionsDispatcher {
    private static final int REQUEST_SHOWCAMERA = 0;
    private static final String[] PERMISSION_SHOWCAMERA = {android.Manifest.permission.CAMERA};

    private static final int REQUEST_SHOWCONTACTS = 1;
    private static final String[] PERMISSION_SHOWCONTACTS = {android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS};

    private PermissionsDispatcher() {}
}
