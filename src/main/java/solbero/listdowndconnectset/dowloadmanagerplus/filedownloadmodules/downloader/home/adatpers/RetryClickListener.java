/*
 * Binds a failed row's position, view holder and download to its retry button. A click is
 * forwarded, with the clicked view, to the adapter's retry method.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers;

import android.view.View;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadFile;

/**
 * Retry button of a failed row: passes the row to the adapter, which retries the download.
 */
final class RetryClickListener implements View.OnClickListener {

    private final DownloadFileAdapter adapter;
    /**
     * This is the position when the row was bound. It is final and not re-read at click time, so
     * it goes stale if rows move after binding.
     */
    private final int position;
    private final DownloadFileAdapter.RecyclerViewHolders holder;
    private final DownloadFile downloadFile;

    RetryClickListener(DownloadFileAdapter adapter, int position, DownloadFileAdapter.RecyclerViewHolders holder, DownloadFile downloadFile) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.downloadFile = downloadFile;
    }

    @Override
    public void onClick(View v) {
        adapter.retryDownload(position, holder, downloadFile, v);
    }

}
