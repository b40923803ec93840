package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch;

import android.content.Context;

import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.NetworkType;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;

/**
 * Holds the Fetch instance shared by the app and replaces it once it has been closed.
 */
public class FetchHelper {

    private static FetchHelper mInstance;

    private final Context context;
    private Fetch fetch;

    private FetchHelper(Context context) {
        this.context = context;
    }

    public static synchronized void initializeInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FetchHelper(context.getApplicationContext());
        }
    }

    public static synchronized FetchHelper getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException(FetchHelper.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return mInstance;
    }

    /**
     * Built on first use, and again after a close, from the current download configuration.
     */
    public synchronized Fetch getFetchInstance() {
        if (fetch == null || fetch.isClosed()) {
            DownloadConfiguration configuration = DownloadConfiguration.getInstance();
            fetch = new Fetch(context, configuration.getSimultaneousDownloads(),
                    configuration.isOnlyWifi() ? NetworkType.WIFI_ONLY : NetworkType.ALL);
        }
        return fetch;
    }

}
