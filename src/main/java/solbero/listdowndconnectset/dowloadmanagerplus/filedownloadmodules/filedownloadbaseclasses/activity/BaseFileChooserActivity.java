/*
 * Base activity that puts a folder-choosing action behind read and write storage permissions and
 * replays the action once access is granted. onFolderPathClick records the pending action in
 * userSelection, then checks both permissions and asks for them through the permission manager if
 * either is missing. The system's answer is forwarded to the manager, and this activity is
 * registered as its callback, so the outcome arrives in result. On a full grant the remembered
 * action runs again. Otherwise a dialog offers to ask again or, if any permission was permanently
 * denied, to open the app settings.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;

import java.util.ArrayList;

import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.FileDownloaderPermissionManager;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.FileDownloaderPermissionUtils;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.enums.PermissionEnum;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.interfaces.FullCallback;

public abstract class BaseFileChooserActivity extends FileDownloaderBaseActivity implements FullCallback, FolderChooserDialog.FolderCallback {

    /**
     * REQUEST_PERMISSIONS keys every permission request made here, and the other two values mark
     * which action is pending in userSelection.
     */
    private static final int REQUEST_PERMISSIONS = 1, CHOOSE_FOLDER = 2, CHOOSE_VIDEO = 3;

    /**
     * Lets result and the dialog know which action to replay after a prompt; 0 means no action is
     * pending.
     */
    private int userSelection = 0; // 2 : choose folder

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The choice is stored before the check, so a later grant in result can call this method again
     * and find the same action.
     */
    public void onFolderPathClick() {
        userSelection = CHOOSE_FOLDER;
        if (isStoragePermissionGranted()) {
            new FolderChooserDialog.Builder(this)
                    .initialPath(DownloadConfiguration.getInstance().getParentPath().getPath())
                    .show(this);
        } else {
            requestStoragePermissions();
        }

    }

    @Override
    public void onFolderChooserDismissed(@NonNull FolderChooserDialog dialog) {
    }

    ///////////////////////////////// Permission Stuffs ///////////////////////////////////////


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands fragment requests (such as the queue's) on to their fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to the permission manager that was given this activity
        // through callback(this).
        FileDownloaderPermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    private boolean isStoragePermissionGranted() {
        // Both permissions must be held, and a request always asks for the pair even when only one
        // is missing.
        return FileDownloaderPermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE) &&
                FileDownloaderPermissionUtils.isGranted(this, PermissionEnum.READ_EXTERNAL_STORAGE);
    }

    private boolean isCameraPermissionGranted() {
        return FileDownloaderPermissionUtils.isGranted(this, PermissionEnum.CAMERA);
    }

    /**
     * Asks for the camera together with both storage permissions, under the same request key as
     * the storage request.
     */
    private void requestCameraPermissions() {
        FileDownloaderPermissionManager.Builder()
                .key(REQUEST_PERMISSIONS)
                .permission(PermissionEnum.CAMERA, PermissionEnum.WRITE_EXTERNAL_STORAGE, PermissionEnum.READ_EXTERNAL_STORAGE)
                .callback(this)
                .ask(this);
    }

    private void requestStoragePermissions() {
        FileDownloaderPermissionManager.Builder()
                .key(REQUEST_PERMISSIONS)
                .permission(PermissionEnum.READ_EXTERNAL_STORAGE, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                .callback(this)
                .ask(this);
    }

    @Override
    public void result(ArrayList<PermissionEnum> requested, ArrayList<PermissionEnum> denied, ArrayList<PermissionEnum> permanentlyDenied, ArrayList<PermissionEnum> grantedPermissions) {
        // The sizes are compared to decide whether every request was granted. For example, 2
        // requested and 2 granted replays the pending action, while 2 requested and 1 granted
        // shows the dialog.
        if (requested.size() == grantedPermissions.size()) {
            // we have all permission
            if (userSelection == CHOOSE_FOLDER) {
                // Calling back into onFolderPathClick runs the permission check again, and this
                // time it passes.
                onFolderPathClick();
            }
        } else if (permanentlyDenied.size() > 0)
            showDialog(true);
        else
            showDialog(false);
    }

    /**
     * openSettings decides what OK does. When true, it opens the app's settings page, because the
     * system will no longer prompt. When false, it asks again for the pending action.
     */
    private void showDialog(final boolean openSettings) {
        new AlertDialog.Builder(this)
                .setTitle("Permission needed")
                .setMessage(R.string.permission_confirmation)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        if (openSettings)
                            FileDownloaderPermissionUtils.openApplicationSettings(BaseFileChooserActivity.this, R.class.getPackage().getName());
                        else {
                            if (userSelection == CHOOSE_FOLDER) {
                                requestStoragePermissions();
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // Cancel only closes the dialog, and userSelection stays set to the
                        // pending action.
                        di.dismiss();
                    }
                })
                .show();
    }

}
