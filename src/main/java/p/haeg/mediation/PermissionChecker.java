/*
 * Single-instance enum that checks whether the app holds the INTERNET permission through
 * ContextCompat and reports the outcome as one of two PermissionResult values.
 */
package p.haeg.mediation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * An enum class responsible for checking required permission.
 */
public enum PermissionChecker {

    INSTANCE;

    public static PermissionChecker[] valuesArray() {
        // Builds a new one-element array on every call.
        return new PermissionChecker[]{INSTANCE};
    }


    /**
     * Checks INTERNET permission of the application
     */
    public PermissionResult checkPermissions(@NonNull final Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET);

        // Any result other than granted is treated as a missing INTERNET permission.
        if (PackageManager.PERMISSION_GRANTED != result) {
            return PermissionResult.MISSING_INTERNET_PERMISSION;
        }
        return PermissionResult.HAVE_ALL_PERMISSIONS;
    }

    public PermissionResult checkInternetPermission(@NonNull final Context context) {
        PermissionResult permissionResult = checkPermissions(context);
        // Both branches only break, so the result is returned exactly as checkPermissions gave it.
        switch (permissionResult) {
            case HAVE_ALL_PERMISSIONS:
                break;
            case MISSING_INTERNET_PERMISSION:
                break;
        }
        return permissionResult;
    }
}
