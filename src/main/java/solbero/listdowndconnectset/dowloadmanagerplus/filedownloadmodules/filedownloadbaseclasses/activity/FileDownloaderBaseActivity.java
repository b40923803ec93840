/*
 * Base activity that gives subclasses a shared "Please wait..." progress dialog and a toast
 * helper. The dialog is built in onCreate, so showing and hiding it only take effect after
 * creation. Both methods check whether it is currently showing, so repeated calls do nothing.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class FileDownloaderBaseActivity extends AppCompatActivity {

    private ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
    }

    private void initProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        // Because the dialog can't be cancelled, only hideProgressDialog removes it.
        pd.setCancelable(false);
    }

    public void showProgressDialog() {
        if (pd != null && !pd.isShowing())
            pd.show();
    }

    public void hideProgressDialog() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    public void showMessage(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }


}
