package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers;

import android.content.DialogInterface;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadFile;

/**
 * Item picked in a row's long-click menu: the adapter runs the chosen action and closes the
 * dialog.
 */
final class RowMenuClickListener implements DialogInterface.OnClickListener {

    private final DownloadFileAdapter adapter;
    private final DownloadFile downloadFile;
    private final int position;

    RowMenuClickListener(DownloadFileAdapter adapter, DownloadFile downloadFile, int position) {
        this.adapter = adapter;
        this.downloadFile = downloadFile;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.handleMenuAction(downloadFile, position, dialog, which);
    }

}
