/*
 * Binds one row's view holder and download to the row's action button. A click is forwarded, with
 * the clicked view, to the adapter's added-row handler. Only these three references are kept.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers;

import android.view.View;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadFile;

/**
 * Action button of an added row: the adapter starts the download.
 */
final class StartClickListener implements View.OnClickListener {

    private final DownloadFileAdapter adapter;
    private final DownloadFileAdapter.RecyclerViewHolders holder;
    private final DownloadFile downloadFile;

    StartClickListener(DownloadFileAdapter adapter, DownloadFileAdapter.RecyclerViewHolders holder, DownloadFile downloadFile) {
        this.adapter = adapter;
        this.holder = holder;
        this.downloadFile = downloadFile;
    }

    @Override
    public void onClick(View v) {
        // Delegates without checks; the adapter decides what the click does.
        adapter.onAddedActionClick(holder, downloadFile, v);
    }

}
