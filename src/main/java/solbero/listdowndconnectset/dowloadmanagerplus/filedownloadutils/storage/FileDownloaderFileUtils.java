/*
 * Keeps a single instance that create makes and getInstance returns; getInstance throws until
 * create has run. The instance lays out the download folder tree under the parent path that
 * DownloadConfiguration gives, and a static helper cuts the file name off a path.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.storage;

import android.content.Context;

import java.io.File;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadconstants.Constants;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;

/**
 * Creates the download folders and reads names from file paths.
 */
public class FileDownloaderFileUtils {

    private static FileDownloaderFileUtils mInstance;

    private FileDownloaderFileUtils() {
    }

    public static synchronized void create(Context context) {
        if (mInstance == null) {
            mInstance = new FileDownloaderFileUtils();
        }
    }

    public static synchronized FileDownloaderFileUtils getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException(FileDownloaderFileUtils.class.getSimpleName() + " is not initialized, call create(..) method first.");
        }
        return mInstance;
    }

    /**
     * Creates the configured parent folder and one sub-folder per category under it.
     */
    public void createDirectoryStructure() {
        // DownloadConfiguration must already be set up, because its instance supplies the parent
        // folder.
        File parent = DownloadConfiguration.getInstance().getParentPath();
        String[] subDirectories = {
                Constants.DirectoryNames.SUB_DIRECTORY_VIDEOS,
                Constants.DirectoryNames.SUB_DIRECTORY_IMAGES,
                Constants.DirectoryNames.SUB_DIRECTORY_DOCUMENTS,
                Constants.DirectoryNames.SUB_DIRECTORY_ARCHIVES,
                Constants.DirectoryNames.SUB_DIRECTORY_MUSIC,
                Constants.DirectoryNames.SUB_DIRECTORY_PROGRAMS,
                Constants.DirectoryNames.SUB_DIRECTORY_OTHERS
        };
        // mkdirs also creates missing ancestors and just returns false for folders that already
        // exist, so calling this again leaves existing folders and their files in place.
        parent.mkdirs();
        for (String subDirectory : subDirectories) {
            new File(parent, subDirectory).mkdirs();
        }
    }

    /**
     * The part after the last '/', e.g. "/sdcard/DMP/music/a.mp3" gives "a.mp3".
     */
    public static String getFileName(String path) {
        // With no '/', lastIndexOf gives -1, so the whole path comes back; a path ending in '/'
        // gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

}
