/*
 * Drives HomeActivity's add-link dialog against a local TestServer and checks per-host rules. A
 * youtu.be link only brings up the policy toast, and a Vimeo id is read from the path. An
 * Instagram page is fetched and the media URL in its script is downloaded into a videos or images
 * folder under the configured parent path. Each test restarts the app, starts a fresh server and
 * home screen, and stops the server afterwards. A download is confirmed by polling the target
 * file's length and then comparing bytes.
 */
package solbero.listdowndconnectset.rules;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.TestServer;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How the add dialog treats YouTube, Vimeo and Instagram links. */
@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {

    /**
     * Serves byte arrays registered with put at local URLs; one per test, stopped in tearDown.
     */
    private TestServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.restartApp();
        server = new TestServer();
        home = AppTestSupport.startHome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void youtuBeLinkShowsThePolicyAndQueuesNothing() {
        MaterialDialog dialog = AppTestSupport.addLink(home, "https://youtu.be/abc123");
        // Runs pending main-looper work so the toast and list states are settled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The link is refused: the policy text is the latest toast, the dialog stays open and
        // neither list gets a row.
        assertEquals(home.getString(R.string.youtube_policy), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, rows(R.id.rvQueuedFiles).getAdapter().getItemCount());
        assertEquals(0, rows(R.id.rvFinishedFiles).getAdapter().getItemCount());
    }

    @Test
    public void vimeoIdIsTheNumericSegment() {
        // Only a number directly after vimeo.com counts as an id; another host, or a longer path
        // such as channels/staffpicks/76979871, gives -1.
        assertEquals(76979871L, HomeActivity.getVimeoVideoId("https://vimeo.com/76979871"));
        assertEquals(-1L, HomeActivity.getVimeoVideoId("https://example.com/76979871"));
        assertEquals(-1L, HomeActivity.getVimeoVideoId("https://vimeo.com/channels/staffpicks/76979871"));
    }

    @Test
    public void instagramPageDownloadsItsVideoUrl() throws Exception {
        byte[] body = TestServer.bytes(50_000);
        String video = server.put("/media/clip.mp4", body);
        // The page holds a JSON blob in a script tag whose video_url points at the server's clip,
        // so the app is expected to follow that URL rather than save the page itself.
        String page = server.put("/instagram/p/abc", ("<html><head><script>window.data = {\"id\":\"1\",\"video_url\":\""
                + video + "\"};</script></head><body></body></html>").getBytes(StandardCharsets.UTF_8));

        MaterialDialog dialog = AppTestSupport.addLink(home, page);

        assertFalse(dialog.isShowing());
        // The file name comes from the media URL and the folder from the media kind: clip.mp4
        // lands in videos.
        assertDownloaded(new File(DownloadConfiguration.getInstance().getParentPath(), "videos/clip.mp4"), body);

        // This path was never put on the server; the app is expected to answer with the
        // invalid-URL toast and keep the dialog open.
        MaterialDialog missing = AppTestSupport.addLink(home, server.url("/instagram/p/gone"));
        assertEquals("Please enter valid URL", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isShowing());
    }

    @Test
    public void instagramPageWithoutVideoUrlDownloadsItsDisplayUrl() throws Exception {
        byte[] body = TestServer.bytes(30_000);
        String photo = server.put("/media/photo.jpg", body);
        // Only display_url is present, so the photo is expected in the images folder instead.
        String page = server.put("/instagram/p/xyz", ("<html lang=\"en\"><head><script>window.data = {\"id\":\"2\",\"display_url\":\""
                + photo + "\"};</script></head><body></body></html>").getBytes(StandardCharsets.UTF_8));

        AppTestSupport.addLink(home, page);

        assertDownloaded(new File(DownloadConfiguration.getInstance().getParentPath(), "images/photo.jpg"), body);
    }

    private void assertDownloaded(File file, byte[] body) throws Exception {
        // Polls until the file reaches the full body length, then compares content byte for byte,
        // which also catches a file of the right size with wrong data.
        TestServer.waitFor(() -> file.length() == body.length);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    private RecyclerView rows(int id) {
        return home.findViewById(id);
    }
}
