/*
 * IntentService that keeps one summary notification in step with downloads in one fetch group. A
 * listener registered in the constructor recounts the group on every fetch event and rewrites the
 * notification text. Handling an intent creates the notification object and does a first count.
 * The ActionListener methods pass pause, resume, remove and retry straight to the same fetch
 * instance.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedowbackservices;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

import java.util.List;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.interfaces.ActionListener;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch.FetchHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.notification.FileDownloaderFileUploadNotification;

import org.jetbrains.annotations.NotNull;

public class DownloadProgressService extends IntentService implements ActionListener {

    private static final long UNKNOWN_REMAINING_TIME = -1;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    private FileDownloaderFileUploadNotification fileUploadNotification;
    /**
     * Only downloads in the group whose id is this string hash are counted in the summary.
     */
    private final static int GROUP_ID = "listGroup".hashCode();
    private static final String TAG = "DownloadProgressService";
    private Fetch fetch;
    /**
     * The listener of the latest instance. Each start after the last one ended makes a new
     * instance, and its listener replaces this one rather than joining it.
     */
    private static FetchListener registeredListener;


    private int IMAGE_COUNT = 0;
    private int counter;

    public DownloadProgressService() {
        super(TAG);
        counter = 0;
        // Depends on FetchHelper having been set up in the application's onCreate before the
        // service is created.
        fetch = FetchHelper.getInstance().getFetchInstance();


        // Registered here so that any event on the shared fetch instance, from any caller,
        // triggers a recount.
        if (registeredListener != null) {
            fetch.removeListener(registeredListener);
        }
        registeredListener = fetchListener;
        fetch.addListener(fetchListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent: ");


        refreshDisplay();
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void refreshDisplay() {
        // Resets the counters and replaces the notification object before the first count.
        finish = 0;
        queue = 0;
        fileUploadNotification = new FileDownloaderFileUploadNotification(this);
        updateNotification();
    }
    int finish = 0;
    int queue = 0;
    private void updateNotification() {
        fetch.getDownloadsInGroup(GROUP_ID, new Func<List<? extends Download>>() {


            @Override
            public void call(@NotNull List<? extends Download> downloads) {
                // The counters are fields incremented below, so they are cleared in each answer:
                // several queries may be waiting at once, and none may add to another's totals.
                finish = 0;
                queue = 0;
                // For example, 3 completed, 1 failed, 2 downloading and 1 paused give "Queue 2 |
                // Finished 4"; paused, cancelled and other states are not counted.
                for (Download download : downloads) {
                        if (download.getStatus() == Status.COMPLETED) {
                            finish++;
                        } else if (download.getStatus() == Status.FAILED) {
                            finish++;
                        } else if (download.getStatus() == Status.QUEUED) {
                            queue++;
                        } else if (download.getStatus() == Status.DOWNLOADING) {
                            queue++;
                        }
                }
                // Static call that changes the text of the shared notification, not of this
                // instance's object.
                FileDownloaderFileUploadNotification.updateNotification("Queue "+queue+" | Finished " + finish );
            }
        });
    }

    @Override
    public void onPauseDownload(int id) {
        fetch.pause(id);
    }

    @Override
    public void onResumeDownload(int id) {
        fetch.resume(id);
    }

    @Override
    public void onRemoveDownload(int id) {
        fetch.remove(id);
    }

    @Override
    public void onRetryDownload(int id) {
        fetch.retry(id);
    }


    /**
     * Every callback recounts the whole group, so the summary is rebuilt from fetch's state rather
     * than kept as a running total.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {

        @Override
        public void onQueued(@NotNull Download download, boolean waitingOnNetwork) {
            updateNotification();
            System.out.println("Received Cancelled Event queueed");
        }

        @Override
        public void onCompleted(@NotNull Download download) {
            updateNotification();


            System.out.println("Received Cancelled Event complete");
        }

        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
            updateNotification();
            super.onError(download, error, throwable);
        }

        @Override
        public void onProgress(@NotNull Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
            // Runs on every progress tick, so a group query is made for each progress report.
            updateNotification();

            System.out.println("Received Cancelled Event progress");

        }



        @Override
        public void onPaused(@NotNull Download download) {
            updateNotification();


            System.out.println("Received Cancelled Event paused");
        }

        @Override
        public void onResumed(@NotNull Download download) {
            updateNotification();


            System.out.println("Received Cancelled Event resume");
        }

        @Override
        public void onCancelled(@NotNull Download download) {
            updateNotification();


            System.out.println("Received Cancelled Event canceled");
        }

        @Override
        public void onRemoved(@NotNull Download download) {
            updateNotification();

            // A removed download also loses its own notification, found by download id.
            FileDownloaderFileUploadNotification.deleteNotification(download.getId());

            System.out.println("Received Cancelled Event removed");
        }

        @Override
        public void onDeleted(@NotNull Download download) {
            updateNotification();

            System.out.println("Received Cancelled Event deleted");
        }
    };

}
