/*
 * Callbacks a download list uses to report a pause, resume, remove or retry for an item position.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.interfaces;

public interface ActionListener {

    void onPauseDownload(int position);

    void onResumeDownload(int position);

    void onRemoveDownload(int position);

    void onRetryDownload(int position);

}
