package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadconstants.Constants;

/**
 * The ongoing summary notification of the downloads, with Start, Stop and Exit actions sent as
 * app-only broadcasts. Context and builder are static, so the static methods change the last
 * notification posted.
 */
public class FileDownloaderFileUploadNotification {

    /**
     * Fixed id of the summary notification, chosen far from the small download ids.
     */
    public static final int NOTIFICATION_ID = 4476240;

    private static final String CHANNEL_ID = "download_progress";

    private static Context context;
    private static NotificationCompat.Builder builder;

    public FileDownloaderFileUploadNotification(Context context) {
        Context appContext = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder newBuilder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(android.R.drawable.ic_media_play, "Start", broadcast(appContext, Constants.Message.START, 0))
                .addAction(android.R.drawable.ic_media_pause, "Stop", broadcast(appContext, Constants.Message.STOP, 1))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Exit", broadcast(appContext, Constants.Message.EXIT, 2));
        FileDownloaderFileUploadNotification.context = appContext;
        builder = newBuilder;
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private static PendingIntent broadcast(Context context, String action, int requestCode) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Re-posts the summary with the new text; does nothing before the first notification exists,
     * since download events can arrive before the service builds it.
     */
    public static void updateNotification(String text) {
        if (builder == null) {
            return;
        }
        builder.setContentText(text);
        getManager().notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Cancels the notification with this id; does nothing while no notification was ever posted.
     */
    public static void deleteNotification(int id) {
        if (context == null) {
            return;
        }
        getManager().cancel(id);
    }

    private static NotificationManager getManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
