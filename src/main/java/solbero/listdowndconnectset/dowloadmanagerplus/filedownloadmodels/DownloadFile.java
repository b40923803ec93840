package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels;

import com.tonyodev.fetch2.Download;

/**
 * One row of a download list: the download with its latest ETA (-1 while unknown) and speed.
 */
public class DownloadFile {

    public int id;
    public Download download;
    public long eta = -1;
    public long downloadedBytesPerSecond;

    /**
     * Rows of the same download are equal, so a menu opened before its list was rebuilt still
     * finds its row.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof DownloadFile && ((DownloadFile) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

}
