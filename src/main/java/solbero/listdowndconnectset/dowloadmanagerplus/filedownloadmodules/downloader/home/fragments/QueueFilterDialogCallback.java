package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Passes every button of the queue's filter dialog to the fragment, which applies, clears or
 * closes the filter.
 */
final class QueueFilterDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final FiledownloaderQueueFragment fragment;

    QueueFilterDialogCallback(FiledownloaderQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        fragment.onFilterDialogButton(dialog, which);
    }

}
