package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows and hides the app's single "Please wait..." dialog.
 */
public class FileDownloaderDialogUtil {

    private static ProgressDialog progressDialog;

    /**
     * The context must be an activity. A dialog already showing is replaced.
     */
    public static void showProgressDialog(Context context) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

}
