package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.interfaces;

import java.util.ArrayList;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.enums.PermissionEnum;

/**
 * Receives the outcome of a permission request; every permission requested ends up in exactly one
 * of the other three lists.
 */
public interface FullCallback {

    void result(ArrayList<PermissionEnum> requested, ArrayList<PermissionEnum> denied, ArrayList<PermissionEnum> permanentlyDenied, ArrayList<PermissionEnum> grantedPermissions);

}
