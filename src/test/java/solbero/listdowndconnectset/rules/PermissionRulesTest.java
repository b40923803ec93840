/*
 * Checks FileDownloaderPermissionManager when both storage permissions are already granted. The
 * callback should report both as requested and granted, and no permission request should reach the
 * activity. A plain Activity is built through Robolectric after the app restart. ask records the
 * callback's four lists as short strings so one comparison covers them.
 */
package solbero.listdowndconnectset.rules;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.FileDownloaderPermissionManager;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.enums.PermissionEnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.enums.PermissionEnum.READ_EXTERNAL_STORAGE;
import static solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.permissions.enums.PermissionEnum.WRITE_EXTERNAL_STORAGE;

/** FileDownloaderPermissionManager when every permission asked for is already held. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRulesTest {

    /**
     * Request key handed to the builder; no assertion looks at it.
     */
    private static final int KEY = 4711;

    private Activity activity;
    /** requested, denied, permanentlyDenied, granted of the last callback. */
    private final List<String> result = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.restartApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void allHeldCallsBackAtOnceWithoutAsking() {
        // Grants both permissions on the application's shadow before asking, so the manager finds
        // them held.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE.toString(), READ_EXTERNAL_STORAGE.toString());
        ask();
        // Null means the activity was never asked to request a permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // requested and granted both list WRITE then READ, the order passed to permission; denied
        // and permanentlyDenied are empty.
        assertEquals("[[WRITE, READ], [], [], [WRITE, READ]]", result.toString());
    }

    private void ask() {
        FileDownloaderPermissionManager.Builder().key(KEY).permission(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                .callback((requested, denied, permanentlyDenied, granted) -> {
                    // Keeps only the latest callback's lists.
                    result.clear();
                    for (List<PermissionEnum> list : Arrays.asList(requested, denied, permanentlyDenied, granted)) {
                        // Shortens each list's text: android.permission.WRITE_EXTERNAL_STORAGE or
                        // WRITE_EXTERNAL_STORAGE both become WRITE, so the result reads [[WRITE,
                        // READ], ...].
                        result.add(list.toString().replace("_EXTERNAL_STORAGE", "").replace("android.permission.", ""));
                    }
                }).ask(activity);
    }
}
