/*
 * Checks how the download-speed setting turns into KB and bytes per second, and how Utils labels
 * speeds and cuts byte rates to whole KB. It also checks that DownloadFileAdapter caps a row's
 * shown speed at the setting. The row test reuses ListRulesTest's download, row and text helpers
 * on a fresh HomeActivity.
 */
package solbero.listdowndconnectset.rules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers.DownloadFileAdapter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.common.Utils;

import static org.junit.Assert.assertEquals;
import static solbero.listdowndconnectset.rules.ListRulesTest.download;
import static solbero.listdowndconnectset.rules.ListRulesTest.row;
import static solbero.listdowndconnectset.rules.ListRulesTest.text;

/** The speed setting's conversions and labels, and the cap a row's shown speed gets from it. */
@RunWith(RobolectricTestRunner.class)
public class SpeedRulesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.restartApp();
    }

    @Test
    public void settingConvertsToKbAndBytesPerSecond() {
        // Setting 5 means 20 KB/s, and 20 * 1024 gives 20480 bytes per second. So getSpeed counts
        // a KB as 1024 bytes, while getDownloadSpeedKb below divides by 1000.
        assertEquals(20, DownloadConfiguration.getSpeedInKb(5));
        assertEquals(20480, DownloadConfiguration.getSpeed(5));
        assertEquals(21, Utils.getDownloadSpeedKb(21500)); // whole KB of 1000 B, cut down
    }

    @Test
    public void settingLabelSwitchesToMbAt1000Kb() {
        assertEquals("999 KB/s", Utils.internetSpeed(961));  // 999 KB
        assertEquals("1.0 MB/s", Utils.internetSpeed(962));  // 1000 KB
    }

    @Test
    public void rowSpeedIsCappedAtTheSetting() {
        HomeActivity home = AppTestSupport.startHome();
        DownloadConfiguration.getInstance().setDownloadingSpeed(5); // 20 KB/s
        DownloadFileAdapter adapter = new DownloadFileAdapter(home, home.queueFragment);
        // Both rows are downloading with a total of 100000 bytes, so only the reported speed
        // differs between them.
        adapter.addDownload(download(1, "DOWNLOADING", "/d/a.mp4", 5, 100000));
        adapter.addDownload(download(2, "DOWNLOADING", "/d/b.mp4", 5, 100000));
        // Row 0 reports exactly the setting's 20 KB and is expected to show getSpeed(5), 20480
        // B/s, rather than its own 20000. Row 1 stays below the setting and shows its own 19999.
        adapter.update(download(1, "DOWNLOADING", "/d/a.mp4", 5, 100000), 1000, 20000); // 20 KB: at the setting
        adapter.update(download(2, "DOWNLOADING", "/d/b.mp4", 5, 100000), 1000, 19999); // 19 KB: below it

        assertEquals(Utils.getDownloadSpeedString(home, DownloadConfiguration.getSpeed(5)),
                text(row(home, adapter, 0), R.id.downloadSpeedTextView));
        assertEquals(Utils.getDownloadSpeedString(home, 19999),
                text(row(home, adapter, 1), R.id.downloadSpeedTextView));
    }
}
