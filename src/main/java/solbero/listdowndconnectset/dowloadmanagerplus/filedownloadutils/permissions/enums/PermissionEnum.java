/*
 * Lists the runtime permissions the permission helpers take, each holding its platform permission
 * string, which toString returns so callers can pass it straight to permission checks and
 * requests.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.enums;

/**
 * Runtime permissions the app asks for; toString() gives the android.Manifest.permission string.
 */
public enum PermissionEnum {

    WRITE_EXTERNAL_STORAGE(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_EXTERNAL_STORAGE(android.Manifest.permission.READ_EXTERNAL_STORAGE),
    CAMERA(android.Manifest.permission.CAMERA);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        return permission;
    }

}
