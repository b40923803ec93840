/*
 * Binds a row's download and position to a long press. It returns whatever the adapter's handler
 * returns, so the adapter decides whether the press is consumed.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers;

import android.view.View;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadFile;

/**
 * Long click on a row: the adapter shows the row's menu and consumes the click.
 */
final class RowLongClickListener implements View.OnLongClickListener {

    private final DownloadFileAdapter adapter;
    private final DownloadFile downloadFile;
    private final int position;

    RowLongClickListener(DownloadFileAdapter adapter, DownloadFile downloadFile, int position) {
        this.adapter = adapter;
        this.downloadFile = downloadFile;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true stops the view from also handling the press as a plain click.
        return adapter.onItemLongClick(downloadFile, position, v);
    }

}
