/*
 * Tests adding a link through the home screen's add dialog on a fresh install. A served file must
 * be downloaded into the folder for its type, appear in the finished list as Done, and leave the
 * queue empty. Text that is not a URL must raise a toast and keep the dialog open. A dailymotion
 * page link must be queued as the video's mp4 URL.
 */
package solbero.listdowndconnectset.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.TestServer;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a link through the FAB's dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddLinkTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from cleared preferences and reset singletons, so downloads or settings
        // from earlier tests cannot leak in.
        AppTestSupport.freshInstall();
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void plainLinkIsDownloadedIntoItsCategoryFolderAndFinishes() throws Exception {
        byte[] body = TestServer.bytes(100_000);
        String url = server.put("/files/song.mp3", body);
        HomeActivity home = AppTestSupport.startHome();

        MaterialDialog dialog = AppTestSupport.addLink(home, url);

        // A closed dialog marks the link as accepted, unlike the malformed case below, where the
        // dialog stays open.
        assertTrue(!dialog.isShowing());
        // An .mp3 is expected under the music sub-folder of the configured parent path.
        File file = new File(DownloadConfiguration.getInstance().getParentPath(), "music/song.mp3");
        // Polls until the file holds all 100000 bytes and the finished list shows one row, and
        // fails after ten seconds.
        TestServer.waitFor(() -> file.length() == body.length && finishedRows(home).getAdapter().getItemCount() == 1);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        RecyclerView finished = finishedRows(home);
        View row = finished.getLayoutManager().findViewByPosition(0);
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Done", ((TextView) row.findViewById(R.id.status_TextView)).getText().toString());
        assertEquals(0, queueRows(home).getAdapter().getItemCount());
    }

    @Test
    public void malformedLinkIsRefused() {
        HomeActivity home = AppTestSupport.startHome();
        MaterialDialog dialog = AppTestSupport.addLink(home, "not a link");
        assertEquals("Please enter valid URL", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dailymotionLinkQueuesItsGivenVideo() throws Exception {
        HomeActivity home = AppTestSupport.startHome();
        AppTestSupport.addLink(home, "https://www.dailymotion.com/video/x7bxray");
        // Waits for one queued download, then checks that the page link was turned into the
        // video's mp4 URL.
        TestServer.waitFor(() -> QueueTest.downloads().size() == 1);
        assertEquals("https://www.dailymotion.com/cdn/H264-848x480/video/x7bxray.mp4", QueueTest.downloads().get(0).getUrl());
    }

    /**
     * Helpers that reach the queue and finished lists inside the home activity's fragments.
     */
    static RecyclerView queueRows(HomeActivity home) {
        return home.queueFragment.getView().findViewById(R.id.rvQueuedFiles);
    }

    static RecyclerView finishedRows(HomeActivity home) {
        return home.finishedFragment.getView().findViewById(R.id.rvFinishedFiles);
    }
}
