// Stand-in for XXPermissions' com.hjq.permissions.Permission (the old OnPermission-era API),
// written from this app's callers.
package com.hjq.permissions;

import android.Manifest;

/**
 * Permission names. Single permissions are the framework's Manifest.permission strings.
 */
public final class Permission {

    private Permission() {
    }

    public static final class Group {

        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
