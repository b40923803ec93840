/*
 * Tests the Queue tab, its row long-press menu, the toolbar queue menu and the progress
 * notification against a local TestServer. setUp sets a 40 ms delay per chunk so each 400,000-byte
 * body downloads slowly enough to be caught running, paused or resumed. Rows are read by adapter
 * position through the layout manager. downloads() reads the "listGroup" group straight from Fetch
 * and waits on its callback, so the tests can check both what the list shows and what Fetch keeps.
 */
package solbero.listdowndconnectset.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tonyodev.fetch2.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.TestServer;
import solbero.listdowndconnectset.dowloadmanagerplus.filedowbackservices.DownloadProgressService;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.fetch.FetchHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.notification.FileDownloaderFileUploadNotification;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.preferences.FileDownloaderPreferencesHelper;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.ui.FileDownloaderCheckboxGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7, 8 and 12: the queue's rows, row menu, queue menu and the progress notification. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    private TestServer server;
    private HomeActivity home;
    /**
     * One body shared by every slow download; its length is the expected size of a completed file.
     */
    private final byte[] body = TestServer.bytes(400_000);

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshInstall();
        server = new TestServer();
        // Delay between chunks in milliseconds; lowering it during a test speeds up a download
        // that is resumed afterwards.
        server.chunkDelayMillis = 40;
        home = AppTestSupport.startHome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowButtonPausesAndResumesAndTheFinishedDownloadLeavesTheQueue() throws Exception {
        startSlowDownload("/clip.mp4");
        File file = new File(DownloadConfiguration.getInstance().getParentPath(), "videos/clip.mp4");
        // Matches a percentage of 1% or more, such as "37%", so "0%" or an empty row keeps the
        // wait going.
        TestServer.waitFor(() -> text(0, R.id.progress_TextView).matches("[1-9]\\d*%"));
        assertEquals("clip.mp4", text(0, R.id.titleTextView));

        row(0).findViewById(R.id.actionButton).performClick();
        TestServer.waitFor(() -> text(0, R.id.status_TextView).equals("Paused"));
        // A paused partial file must hold some bytes but fewer than the full 400,000.
        long kept = file.length();
        assertTrue(kept > 0 && kept < body.length);

        // Removes the delay so the resumed download completes quickly and then leaves the queue.
        server.chunkDelayMillis = 0;
        row(0).findViewById(R.id.actionButton).performClick();
        TestServer.waitFor(() -> queue().getAdapter().getItemCount() == 0);
        // A full length after resuming shows the download carried on into the same file to its
        // end.
        assertEquals(body.length, file.length());
    }

    @Test
    public void rowMenuShowsPropertiesRemovesAndDownloadsAgain() throws Exception {
        startSlowDownload("/first.zip");
        startSlowDownload("/report.doc");
        TestServer.waitFor(() -> row(1) != null);
        // report.doc is paused while first.zip keeps going; when first.zip finishes and leaves,
        // the paused row moves from position 1 to 0.
        row(1).findViewById(R.id.actionButton).performClick(); // paused under a download that then leaves
        assertEquals("first.zip", text(0, R.id.titleTextView));
        // The menu is opened on first.zip while it is still at row 0, before it finishes.
        AlertDialog leftMenu = openRowMenu();
        TestServer.waitFor(() -> queue().getAdapter().getItemCount() == 1 && "Paused".equals(text(0, R.id.status_TextView)));
        // Entry 3 (download again) on a menu whose row has left must do nothing, which the
        // unchanged id checked later shows.
        choose(leftMenu, 3); // the row has left the queue: nothing to download again
        // Records the id at index 1 of the group; downloading again must later replace it with a
        // different id.
        int firstId = downloads().get(1).getId();

        // Entry 4 shows the properties dialog for the row at position 0.
        chooseFromRowMenu(4);
        View properties = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("report.doc", ((TextView) properties.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Documents", ((TextView) properties.findViewById(R.id.tv_category)).getText().toString());
        assertEquals(server.url("/report.doc"), ((TextView) properties.findViewById(R.id.tv_link)).getText().toString());

        AlertDialog menu = openRowMenu();
        // Rebuilding the list while the menu is open checks that the menu still acts on the row it
        // was opened for.
        home.queueFragment.refreshDisplay(); // the list is rebuilt while the menu is open
        TestServer.waitFor(() -> queue().getAdapter().getItemCount() == 1);
        choose(menu, 3);
        // Downloading again leaves two entries, with the one at index 1 having a new id and the
        // same URL.
        TestServer.waitFor(() -> downloads().size() == 2 && downloads().get(1).getId() != firstId);
        assertEquals(server.url("/report.doc"), downloads().get(1).getUrl());

        TestServer.waitFor(() -> row(0) != null);
        // Entry 2 removes the download, so the group keeps one download and the queue becomes
        // empty.
        chooseFromRowMenu(2);
        TestServer.waitFor(() -> downloads().size() == 1 && queue().getAdapter().getItemCount() == 0);
    }

    @Test
    public void queueMenuStopsStartsFiltersAndClears() throws Exception {
        startSlowDownload("/a.zip");
        TestServer.waitFor(() -> "Downloading".equals(text(0, R.id.status_TextView)));

        // Stop all must pause the running download, and start all must resume it.
        shadowOf(home).clickMenuItem(R.id.action_stop_all);
        TestServer.waitFor(() -> "Paused".equals(text(0, R.id.status_TextView)));
        shadowOf(home).clickMenuItem(R.id.action_start_all);
        TestServer.waitFor(() -> "Downloading".equals(text(0, R.id.status_TextView)));

        shadowOf(home).clickMenuItem(R.id.action_filter);
        MaterialDialog filter = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((FileDownloaderCheckboxGroup) filter.getCustomView().findViewById(R.id.cb_status)).setChecked(2);
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        TestServer.waitFor(() -> queue().getAdapter().getItemCount() == 0);
        assertEquals("Stopped | All | Order", home.getSupportActionBar().getSubtitle().toString());
        // The filter is also persisted as JSON in preferences under the filter key.
        assertTrue(FileDownloaderPreferencesHelper.getInstance().getString("com.listdowndconnectset.dmp.dmpfilter", "").contains("\"queueStatus\":\"Stopped\""));

        shadowOf(home).clickMenuItem(R.id.action_filter);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        TestServer.waitFor(() -> queue().getAdapter().getItemCount() == 1);
        assertEquals("", home.getSupportActionBar().getSubtitle().toString());
        assertEquals("All", Filter.getInstance().getQueueStatus());

        // Clear all must empty Fetch's group, not only the visible list.
        shadowOf(home).clickMenuItem(R.id.action_clear_all);
        TestServer.waitFor(() -> downloads().isEmpty() && queue().getAdapter().getItemCount() == 0);
    }

    @Test
    public void notificationCountsTheGroupAndItsActionsReachTheQueue() throws Exception {
        // A served image and a missing one give two Finished rows, one done and one failed, beside
        // the one running in the queue.
        server.put("/done.png", TestServer.bytes(10));
        AppTestSupport.addLink(home, server.url("/done.png"));
        AppTestSupport.addLink(home, server.url("/missing.png"));
        startSlowDownload("/running.mp3");
        TestServer.waitFor(() -> downloads().size() == 3 && "Downloading".equals(text(0, R.id.status_TextView))
                && AddLinkTest.finishedRows(home).getAdapter().getItemCount() == 2);

        DownloadProgressService service = Robolectric.buildService(DownloadProgressService.class).create().get();
        service.onHandleIntent(new Intent());
        // The expected text shows 1 and 2, not counts doubled by the second call.
        service.onHandleIntent(new Intent()); // two counts asked at once must not add up
        shadowOf(Looper.getMainLooper()).idle();
        // The summary notification is read by its NOTIFICATION_ID after idling the main looper, so
        // posted updates have run.
        assertEquals("Queue 1 | Finished 2", summary().extras.getString(Notification.EXTRA_TEXT));

        Notification.Action[] actions = summary().actions;
        // Action 2 carries the Download_Exit action, while sending action 1 pauses the queue and
        // action 0 resumes it.
        assertEquals("Download_Exit", shadowOf(actions[2].actionIntent).getSavedIntent().getAction());
        actions[1].actionIntent.send();
        TestServer.waitFor(() -> "Paused".equals(text(0, R.id.status_TextView)));
        actions[0].actionIntent.send();
        TestServer.waitFor(() -> "Downloading".equals(text(0, R.id.status_TextView)));
        // Starting HomeActivity with the Download_Stop action must pause the queue as well.
        Robolectric.buildActivity(HomeActivity.class, new Intent("Download_Stop")).setup(); // launched with the action
        TestServer.waitFor(() -> "Paused".equals(text(0, R.id.status_TextView)));
    }

    private void startSlowDownload(String path) {
        server.put(path, body);
        AppTestSupport.addLink(home, server.url(path));
    }

    private Notification summary() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(FileDownloaderFileUploadNotification.NOTIFICATION_ID);
    }

    private void chooseFromRowMenu(int item) {
        choose(openRowMenu(), item);
    }

    private AlertDialog openRowMenu() {
        row(0).performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(AlertDialog menu, int item) {
        menu.getListView().performItemClick(null, item, item);
    }

    private RecyclerView queue() {
        return AddLinkTest.queueRows(home);
    }

    private View row(int position) {
        return queue().getLayoutManager().findViewByPosition(position);
    }

    private String text(int position, int id) {
        View row = row(position);
        // Returns "" for a row that is not laid out, so waitFor conditions can call this before
        // the row exists.
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<Download> downloads() throws Exception {
        List<Download> result = new ArrayList<>();
        boolean[] done = {false};
        // The group id is "listGroup".hashCode(); the callback fills the list and sets done, and
        // waitFor then blocks until it has run.
        FetchHelper.getInstance().getFetchInstance().getDownloadsInGroup("listGroup".hashCode(), downloads -> {
            result.addAll(downloads);
            done[0] = true;
        });
        TestServer.waitFor(() -> done[0]);
        return result;
    }
}
