/*
 * Binds one row's view holder and download to the row's action button. A click is forwarded, with
 * the clicked view, to the adapter's queued-row handler. The listener keeps no state beyond these
 * three references.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers;

import android.view.View;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadFile;

/**
 * Action button of a queued or running row: the adapter pauses the download.
 */
final class PauseClickListener implements View.OnClickListener {

    private final DownloadFileAdapter adapter;
    private final DownloadFileAdapter.RecyclerViewHolders holder;
    private final DownloadFile downloadFile;

    PauseClickListener(DownloadFileAdapter adapter, DownloadFileAdapter.RecyclerViewHolders holder, DownloadFile downloadFile) {
        this.adapter = adapter;
        this.holder = holder;
        this.downloadFile = downloadFile;
    }

    @Override
    public void onClick(View v) {
        // Delegates without any checks of its own.
        adapter.onQueuedPauseClick(holder, downloadFile, v);
    }

}
