package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.enums.PermissionEnum;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.interfaces.FullCallback;

/**
 * Asks for a set of permissions under a request key and reports the sorted answer to a callback.
 * The activity forwards its onRequestPermissionsResult to handleResult, which finds the pending
 * request by that key.
 */
public class FileDownloaderPermissionManager {

    private static final Map<Integer, FileDownloaderPermissionManager> pending = new HashMap<>();

    private int key;
    private final ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private FullCallback callback;

    public static FileDownloaderPermissionManager Builder() {
        return new FileDownloaderPermissionManager();
    }

    public FileDownloaderPermissionManager key(int key) {
        this.key = key;
        return this;
    }

    public FileDownloaderPermissionManager permission(PermissionEnum... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public FileDownloaderPermissionManager callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Requests only the permissions not yet held. When all are held the callback runs at once with
     * every permission granted.
     */
    public void ask(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (!FileDownloaderPermissionUtils.isGranted(activity, permission)) {
                missing.add(permission.toString());
            }
        }
        if (missing.isEmpty()) {
            callback.result(new ArrayList<>(permissions), new ArrayList<PermissionEnum>(),
                    new ArrayList<PermissionEnum>(), new ArrayList<>(permissions));
        } else {
            pending.put(key, this);
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), key);
        }
    }

    /**
     * Sorts every permission of the request registered under requestCode into granted, denied
     * (the system would still prompt) and permanently denied (no rationale, so no more prompts).
     * A permission missing from the answer, e.g. one already held, counts by its current state.
     * Codes with no pending request are ignored.
     */
    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        FileDownloaderPermissionManager manager = pending.remove(requestCode);
        if (manager == null) {
            return;
        }
        List<String> answered = Arrays.asList(permissions);
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> permanentlyDenied = new ArrayList<>();
        for (PermissionEnum permission : manager.permissions) {
            int index = answered.indexOf(permission.toString());
            boolean isGranted = index >= 0 && index < grantResults.length
                    ? grantResults[index] == PackageManager.PERMISSION_GRANTED
                    : FileDownloaderPermissionUtils.isGranted(activity, permission);
            if (isGranted) {
                granted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.toString())) {
                denied.add(permission);
            } else {
                permanentlyDenied.add(permission);
            }
        }
        manager.callback.result(new ArrayList<>(manager.permissions), denied, permanentlyDenied, granted);
    }

}
