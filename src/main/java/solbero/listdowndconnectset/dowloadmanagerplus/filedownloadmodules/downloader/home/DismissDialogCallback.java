package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A shared stateless callback that closes whatever dialog it is attached to, so a single instance
 * serves every dialog.
 */
final class DismissDialogCallback implements MaterialDialog.SingleButtonCallback {

    static final MaterialDialog.SingleButtonCallback instance = new DismissDialogCallback();

    private DismissDialogCallback() {
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        dialog.dismiss();
    }

}
