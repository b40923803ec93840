/*
 * Exercises the Finished tab with one successful and one failed download served by a local
 * TestServer. setUp adds a 2000-byte photo and a link the server does not serve yet, and waits
 * until both rows exist. It then moves the ViewPager to page 1 so the Finished list is the visible
 * one. The tests cover row status text and the action button (a path toast for a done file, a
 * retry for a failed one). They also cover the long-press open and share intents, and how the
 * filter dialog narrows the list and subtitle. Rows are found by title, not position.
 */
package solbero.listdowndconnectset.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.TestServer;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.DownloadConfiguration;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.ui.FileDownloaderCheckboxGroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Finished tab lists completed and failed downloads, with their row actions and filter. */
@RunWith(RobolectricTestRunner.class)
public class FinishedTest {

    private TestServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshInstall();
        server = new TestServer();
        home = AppTestSupport.startHome();
        AppTestSupport.addLink(home, server.put("/photo.jpg", TestServer.bytes(2000)));
        // Waits for the first download to reach the list before adding the second, so the two adds
        // do not race.
        TestServer.waitFor(() -> finished().getAdapter().getItemCount() == 1);
        AppTestSupport.addLink(home, server.url("/gone.jpg"));
        // The count can reach 2 before the failed row is bound, so the wait also requires a child
        // titled gone.jpg for the lookups below.
        TestServer.waitFor(() -> finished().getAdapter().getItemCount() == 2 && row("gone.jpg") != null);
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void completedRowShowsItsPathAndFailedRowRetries() throws Exception {
        assertEquals("Done", text(row("photo.jpg"), R.id.status_TextView));
        assertEquals("Error", text(row("gone.jpg"), R.id.status_TextView));
        // A completed row hides its progress bar.
        assertEquals(View.GONE, row("photo.jpg").findViewById(R.id.progressBar1).getVisibility());

        row("photo.jpg").findViewById(R.id.actionButton).performClick();
        // A .jpg is expected in the images folder, one of the category folders made at first
        // launch.
        File saved = new File(DownloadConfiguration.getInstance().getParentPath(), "images/photo.jpg");
        assertEquals("Downloaded Path:" + saved.getPath(), ShadowToast.getTextOfLatestToast());

        // Entry 0 opens the file; the started intent carries the actual VIEW intent in
        // EXTRA_INTENT, as a chooser does.
        rowMenu(row("photo.jpg"), 0);
        Intent open = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/jpeg", open.getType());
        // The saved file is exposed through a content URI, not a file URI.
        assertEquals("content", open.getData().getScheme());
        rowMenu(row("photo.jpg"), 1);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share must stream the same URI that the open intent used.
        assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Serving the path now lets the retry succeed, and its 500-byte size then shows the file
        // was written from this new body.
        server.put("/gone.jpg", TestServer.bytes(500));
        row("gone.jpg").findViewById(R.id.actionButton).performClick();
        // row() can be null while the list rebinds, so it is checked before its text is read.
        TestServer.waitFor(() -> row("gone.jpg") != null && "Done".equals(text(row("gone.jpg"), R.id.status_TextView)));
        assertEquals(500, new File(saved.getParentFile(), "gone.jpg").length());
        // After the retry the photo row is still the first one.
        assertEquals("photo.jpg", text(finished().getLayoutManager().findViewByPosition(0), R.id.titleTextView));
    }

    @Test
    public void filterKeepsOnlyTheChosenStatus() throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_filter);
        MaterialDialog filter = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((FileDownloaderCheckboxGroup) filter.getCustomView().findViewById(R.id.cb_status)).setChecked(2);
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        TestServer.waitFor(() -> finished().getAdapter().getItemCount() == 1 && row("gone.jpg") != null);
        assertEquals("Failed | All | Order", home.getSupportActionBar().getSubtitle().toString());
        // The Finished filter leaves the queue's status setting at "All", so the two tabs keep
        // separate status filters.
        assertEquals("All", Filter.getInstance().getQueueStatus());
    }

    private static void rowMenu(View row, int item) {
        // A long press opens an AlertDialog list, and performItemClick with position and id both
        // set to item picks that entry.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    private RecyclerView finished() {
        return AddLinkTest.finishedRows(home);
    }

    private View row(String name) {
        RecyclerView list = finished();
        // Scans only the attached children and returns null when no laid-out row has that title.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.titleTextView))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
