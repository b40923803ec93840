package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.enums.PermissionEnum;

/**
 * Permission checks and the shortcut to the app's system settings page.
 */
public class FileDownloaderPermissionUtils {

    public static boolean isGranted(Context context, PermissionEnum permission) {
        return ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the settings page of the given package, where the user can grant what was
     * permanently denied.
     */
    public static void openApplicationSettings(Activity activity, String packageName) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

}
