package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers;

import android.content.Context;
import android.view.View;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadFile;

/**
 * Action button of a completed row: opens the downloaded file, or shows where it was saved.
 */
final class OpenFileClickListener implements View.OnClickListener {

    private final Context context;
    private final DownloadFile downloadFile;

    OpenFileClickListener(Context context, DownloadFile downloadFile) {
        this.context = context;
        this.downloadFile = downloadFile;
    }

    @Override
    public void onClick(View v) {
        DownloadFileAdapter.openDownloadedFile(context, downloadFile, v);
    }

}
