/*
 * Checks what start-up does on a first launch and on later launches. A fresh install must create
 * the seven category folders under the download parent path and store the first-launch flag as
 * false. It must also leave Realm and the fetch instance usable. A filter saved as JSON survives a
 * restart. Setting the flag back to true and restarting resets the filter to its default, so the
 * reset is tied to that flag and not to every start.
 */
package solbero.listdowndconnectset.jobs;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import io.realm.Realm;
import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch.FetchHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The application's start-up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Preference keys spelled as the app stores them, so the test reads and writes the same
     * entries directly.
     */
    private static final String FIRST_LAUNCH = "com.listdowndconnectset.dmp.dmpIS_FIRST_LAUNCH";
    private static final String FILTER = "com.listdowndconnectset.dmp.dmpfilter";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshInstall();
    }

    @Test
    public void firstLaunchCreatesTheFoldersAndResetsTheFilterOnlyThen() throws Exception {
        File parent = DownloadConfiguration.getInstance().getParentPath();
        for (String folder : new String[]{"videos", "images", "documents", "archives", "music", "programs", "others"}) {
            assertTrue(folder, new File(parent, folder).isDirectory());
        }
        // The default is true, so a missing entry would fail here; the assertion passes only if
        // false was actually written.
        assertFalse(FileDownloaderPreferencesHelper.getInstance().getBoolean(FIRST_LAUNCH, true));
        // Getting the default Realm throws if it was never initialised, so opening and closing one
        // shows start-up set it up.
        Realm.getDefaultInstance().close();
        assertFalse(FetchHelper.getInstance().getFetchInstance().isClosed());

        Filter.getInstance().setCategory("music");
        Filter.getInstance().setCategorySelectedIndex(5);
        // Stored in the same JSON form the app keeps, so the restart below reads back category
        // "music".
        FileDownloaderPreferencesHelper.getInstance().setString(FILTER, new Gson().toJson(Filter.getInstance()));
        AppTestSupport.restartApp();
        assertEquals("music", Filter.getInstance().getCategory());

        // Setting the flag back to true makes the next restart count as a first launch again.
        FileDownloaderPreferencesHelper.getInstance().setBoolean(FIRST_LAUNCH, true);
        AppTestSupport.restartApp();
        assertEquals("all", Filter.getInstance().getCategory());
        assertTrue(Filter.getInstance().isDefaultFilter(true));
    }
}
