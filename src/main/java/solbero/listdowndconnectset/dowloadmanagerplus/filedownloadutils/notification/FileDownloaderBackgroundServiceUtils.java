/*
 * Answers whether the download progress service is running by scanning the system's list of
 * running services for that service's class name.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.notification;

import android.app.ActivityManager;
import android.content.Context;

import solbero.listdowndconnectset.dowloadmanagerplus.filedowbackservices.DownloadProgressService;

/**
 * Tells whether the download progress service is running.
 */
public class FileDownloaderBackgroundServiceUtils {

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so no count limit can hide the match;
        // the scan ends at the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadProgressService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
