/*
 * Checks through the package manager which permissions this package lists in its manifest. Both
 * public checks go through requestedPermissions, which fetches the package info with
 * GET_PERMISSIONS on each call. A NameNotFoundException becomes a LibraryConfigurationException
 * that keeps it as the cause.
 */
package app.permission;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garvidor.library.exceptions.LibraryConfigurationException;

/**
 * Checks the permissions this app declares in its manifest. A permission that is not declared
 * becomes LibraryConfigurationException code 1.
 */
public final class PermissionRequester {
    public final PackageManager packageManager;
    public final String packageName;

    public PermissionRequester(PackageManager packageManager, String packageName) {
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    /**
     * Fails when this package's manifest cannot be read.
     */
    public void checkSetup() throws LibraryConfigurationException {
        // The returned array is discarded, because only a failed lookup matters here.
        requestedPermissions();
    }

    public void checkPermission(String permission) throws LibraryConfigurationException {
        String[] requested = requestedPermissions();
        // requestedPermissions is null when the manifest declares none, and that case falls
        // through to the throw. Matching is exact string equality, so
        // "android.permission.INTERNET" must appear in full.
        if (requested != null)
            for (String name : requested)
                if (permission.equals(name)) return;
        throw new LibraryConfigurationException(LibraryConfigurationException.INVALID_CONFIGURATION, String.format("Permission %s missing in AndroidManifest.xml", permission));
    }

    private String[] requestedPermissions() throws LibraryConfigurationException {
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            throw new LibraryConfigurationException(LibraryConfigurationException.INVALID_CONFIGURATION, String.format("Package %s not found", packageName), e);
        }
    }
}
