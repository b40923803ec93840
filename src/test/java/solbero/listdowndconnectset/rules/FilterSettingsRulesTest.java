package solbero.listdowndconnectset.rules;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filter clearing and default checks, and restoring Filter / DownloadConfiguration from preferences. */
@RunWith(RobolectricTestRunner.class)
public class FilterSettingsRulesTest {

    private static final String FILTER_KEY = "com.listdowndconnectset.dmp.dmpfilter";
    private static final String CONFIG_KEY = "com.listdowndconnectset.dmp.dmpdownload_config";
    private static final String DEFAULT_FILTER = "All0,All0,All0,Order0,all0";
    private static final String CHANGED_FILTER = "Stopped2,Failed1,Week3,Size2,music5";
    private static final String CHANGED_CONFIG = "4,6,50,true,/sdcard/Mine";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.restartApp(); // after this the first launch is over
    }

    @Test
    public void clearFilterForQueueKeepsFinishedStatus() {
        Filter filter = changed(Filter.getInstance());
        filter.clearFilter(true);
        assertEquals("All0,Failed1,All0,Order0,all0", state(filter));
    }

    @Test
    public void clearFilterForFinishedKeepsQueueStatus() {
        Filter filter = changed(Filter.getInstance());
        filter.clearFilter(false);
        assertEquals("Stopped2,All0,All0,Order0,all0", state(filter));
    }

    @Test
    public void defaultFilterLooksOnlyAtTheIndicesOfItsOwnList() {
        Filter filter = Filter.getInstance();
        filter.setQueueStatus("Stopped");
        filter.setFinishedStatus("Failed");
        filter.setSorting("Size");
        filter.setFinishedStatusSelectedIndex(1);
        assertTrue(filter.isDefaultFilter(true));
        assertFalse(filter.isDefaultFilter(false));

        filter.setFinishedStatusSelectedIndex(0);
        filter.setQueueStatusSelectedIndex(1);
        assertFalse(filter.isDefaultFilter(true));
        assertTrue(filter.isDefaultFilter(false));

        filter.setQueueStatusSelectedIndex(0);
        filter.setSortingSelectedIndex(1);
        assertFalse(filter.isDefaultFilter(true));
        assertFalse(filter.isDefaultFilter(false));
    }

    @Test
    public void nothingSavedGivesDefaults() throws Exception {
        AppTestSupport.restartApp(); // not a first launch, so the filter comes from Filter.create alone
        assertEquals(DEFAULT_FILTER, state(Filter.getInstance()));
        DownloadConfiguration config = DownloadConfiguration.getInstance();
        assertEquals(1, config.getSimultaneousDownloads());
        assertEquals(3, config.getThreadsPerDownload());
        assertEquals(10 << 10, config.getDownloadingSpeed());
        assertFalse(config.isOnlyWifi());
        assertTrue(config.getParentPath().getPath().endsWith("/DMP"));
    }

    @Test
    public void savedJsonComesBackOnLaterLaunches() throws Exception {
        saveChangedJson();
        AppTestSupport.restartApp();
        assertEquals(CHANGED_FILTER, state(Filter.getInstance()));
        assertEquals(CHANGED_CONFIG, state(DownloadConfiguration.getInstance()));
    }

    @Test
    public void firstLaunchClearsASavedFilterButKeepsTheConfiguration() throws Exception {
        saveChangedJson();
        FileDownloaderPreferencesHelper.getInstance().setBoolean("com.listdowndconnectset.dmp.dmpIS_FIRST_LAUNCH", true);
        AppTestSupport.restartApp();
        assertEquals(DEFAULT_FILTER, state(Filter.getInstance()));
        assertEquals(CHANGED_CONFIG, state(DownloadConfiguration.getInstance()));
    }

    @Test
    public void homeOnPauseSavesWhatTheNextLaunchRestores() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        changed(Filter.getInstance());
        DownloadConfiguration config = DownloadConfiguration.getInstance();
        config.setSimultaneousDownloads(4);
        config.setThreadsPerDownload(6);
        config.setDownloadingSpeed(50);
        config.setOnlyWifi(true);
        config.setParentPath(new File("/sdcard/Mine"));

        home.pause();
        AppTestSupport.restartApp();

        assertEquals(CHANGED_FILTER, state(Filter.getInstance()));
        assertEquals(CHANGED_CONFIG, state(DownloadConfiguration.getInstance()));
    }

    private static void saveChangedJson() {
        FileDownloaderPreferencesHelper prefs = FileDownloaderPreferencesHelper.getInstance();
        prefs.setString(FILTER_KEY, "{\"category\":\"music\",\"categorySelectedIndex\":5,\"queueStatus\":\"Stopped\","
                + "\"queueStatusSelectedIndex\":2,\"time\":\"Week\",\"timeSelectedIndex\":3,\"sorting\":\"Size\","
                + "\"sortingSelectedIndex\":2,\"finishedStatus\":\"Failed\",\"finishedStatusSelectedIndex\":1}");
        prefs.setString(CONFIG_KEY, "{\"isOnlyWifi\":true,\"parentPath\":{\"path\":\"/sdcard/Mine\"},"
                + "\"simultaneousDownloads\":4,\"threadsPerDownload\":6,\"downloadingSpeed\":50}");
    }

    private static Filter changed(Filter f) {
        f.setQueueStatus("Stopped");
        f.setQueueStatusSelectedIndex(2);
        f.setFinishedStatus("Failed");
        f.setFinishedStatusSelectedIndex(1);
        f.setTime("Week");
        f.setTimeSelectedIndex(3);
        f.setSorting("Size");
        f.setSortingSelectedIndex(2);
        f.setCategory("music");
        f.setCategorySelectedIndex(5);
        return f;
    }

    private static String state(Filter f) {
        return f.getQueueStatus() + f.getQueueStatusSelectedIndex() + "," + f.getFinishedStatus() + f.getFinishedStatusSelectedIndex()
                + "," + f.getTime() + f.getTimeSelectedIndex() + "," + f.getSorting() + f.getSortingSelectedIndex()
                + "," + f.getCategory() + f.getCategorySelectedIndex();
    }

    private static String state(DownloadConfiguration c) {
        return c.getSimultaneousDownloads() + "," + c.getThreadsPerDownload() + "," + c.getDownloadingSpeed()
                + "," + c.isOnlyWifi() + "," + c.getParentPath().getPath();
    }
}
