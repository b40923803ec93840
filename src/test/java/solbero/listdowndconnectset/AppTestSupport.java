package solbero.listdowndconnectset;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch.FetchHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.storage.FileDownloaderFileUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app keeps its set-up in static singletons, which outlive one test's application: this
 * clears them and runs the application's onCreate again, as a fresh process would.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the app as just installed: Robolectric's own start of the application ran with the
     * previous test's singletons, so its first-launch work is undone and done again here.
     */
    public static Application freshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().clear().commit();
        return restartApp();
    }

    public static Application restartApp() throws Exception {
        try {
            FetchHelper.getInstance().getFetchInstance().close();
        } catch (IllegalStateException notYetSetUp) {
            // first run in this class loader
        }
        for (Class<?> singleton : new Class<?>[]{Filter.class, DownloadConfiguration.class, FetchHelper.class,
                FileDownloaderPreferencesHelper.class, FileDownloaderFileUtils.class}) {
            Field field = singleton.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    public static HomeActivity startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Types the link into the add dialog that the FAB opens and presses Download. */
    public static MaterialDialog addLink(HomeActivity home, String url) {
        home.findViewById(R.id.fab).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_url)).setText(url);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }
}
