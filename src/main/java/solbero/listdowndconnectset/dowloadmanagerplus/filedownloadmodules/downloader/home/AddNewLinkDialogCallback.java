package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Passes the dialog and the pressed action to the activity, which handles the new link that was
 * entered.
 */
final class AddNewLinkDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final HomeActivity homeActivity;

    AddNewLinkDialogCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        homeActivity.onAddLinkPositive(dialog, which);
    }

}
