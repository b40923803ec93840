/*
 * Holds the downloader settings as one shared instance that is created lazily. create() restores
 * it from a JSON string in preferences through Gson, or falls back to the constructor defaults.
 * getInstance() then returns that same object and throws IllegalStateException if create() has not
 * run. The setters change only the in-memory object. The two static helpers turn a speed value
 * into a larger figure with a shift by 10 and a fixed offset.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels;

import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadconstants.Constants;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;

/**
 * Represents the Configuration of Downloader.
 *
 */
public class DownloadConfiguration {

    /**
     * Assigned only inside create() under the class lock; the setters on the instance are not
     * synchronized.
     */
    private static DownloadConfiguration mInstance;

    private boolean isOnlyWifi = false;

    private File parentPath;

    private int simultaneousDownloads;
    private int threadsPerDownload;

    private long downloadingSpeed;

    public boolean isOnlyWifi() {
        return isOnlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        isOnlyWifi = onlyWifi;
    }

    public File getParentPath() {
        return parentPath;
    }

    public void setParentPath(File parentPath) {
        this.parentPath = parentPath;
    }

    public int getSimultaneousDownloads() {
        return simultaneousDownloads;
    }

    public void setSimultaneousDownloads(int simultaneousDownloads) {
        this.simultaneousDownloads = simultaneousDownloads;
    }

    public int getThreadsPerDownload() {
        return threadsPerDownload;
    }

    public void setThreadsPerDownload(int threadsPerDownload) {
        this.threadsPerDownload = threadsPerDownload;
    }

    public long getDownloadingSpeed() {
        return downloadingSpeed;
    }

    public void setDownloadingSpeed(long downloadingSpeed) {
        this.downloadingSpeed = downloadingSpeed;
    }

    private DownloadConfiguration() {
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.parentPath = new File(sdcard + "/" + Constants.DirectoryNames.GALLERY_NAME);
        this.simultaneousDownloads = 1;
        this.threadsPerDownload = 3;
        // 10 << 10 is 10240.
        this.downloadingSpeed = 10 << 10;
    }

    public static  synchronized void create() {
        if(null == mInstance) {
            // A missing key yields null, which selects the constructor defaults below.
            String json = FileDownloaderPreferencesHelper.getInstance().getString("com.listdowndconnectset.dmp.dmpdownload_config", null);
            if(null != json) {
                Gson gson = new Gson();
                mInstance = gson.fromJson(json, DownloadConfiguration.class);
            } else {
                mInstance = new DownloadConfiguration();
            }
        }
    }

    public static synchronized DownloadConfiguration getInstance() {

        if(mInstance == null) {
            // Thrown on every call until create() has stored an instance.
            throw new IllegalStateException(DownloadConfiguration.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }

        return mInstance;
    }

    public static long getSpeedInKb(long speed) {

        // Worked example: getSpeedInKb(10) gives 10 << 10 = 10240, plus 15360 = 25600, and 25600 /
        // 1000 = 25 after integer truncation. Inputs above Long.MAX_VALUE >> 10 overflow during
        // the shift.
        speed = speed << 10;

        return  (speed + 15360) / 1000;
    }

    public static long getSpeed(long speed) {

        speed = speed << 10;

        // Same arithmetic as getSpeedInKb but without the division, so getSpeed(10) returns 25600.
        return  speed + 15360;
    }

}
