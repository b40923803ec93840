/*
 * Exercises the list rules through the queue fragment of a freshly started HomeActivity. It covers
 * category matching by file extension and the mapping of Fetch statuses to stopped/running and
 * successful/failed filters. It also covers age labels for the time filter, sorting by order,
 * name, size and time, and how DownloadFileAdapter adds, replaces, updates and drops rows. Records
 * are built from JSON by download. row lays an adapter out in a real RecyclerView so that text can
 * read a row's TextViews. SpeedRulesTest reuses these three helpers.
 */
package solbero.listdowndconnectset.rules;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.R;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.HomeActivity;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.adatpers.DownloadFileAdapter;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment.BaseFragment;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadutils.common.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The list rules: BaseFragment's category / status / time filters and sorting, and DownloadFileAdapter's rows. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    /**
     * One day in milliseconds, 86,400,000; used to place created times whole days before now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private HomeActivity home;
    private BaseFragment lists;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.restartApp();
        home = AppTestSupport.startHome();
        // The rule methods belong to BaseFragment and are called on the queue fragment instance.
        lists = home.queueFragment;
    }

    @Test
    public void categoryFilter() {
        // all accepts any path. videos accepts clip.mp4 but not CLIP.MP4, which falls into others
        // instead, so extension matching is case-sensitive. So is the category name: Videos
        // matches nothing.
        assertTrue(lists.filterByCategory("all", "/d/readme"));
        assertTrue(lists.filterByCategory("videos", "/d/clip.mp4"));
        assertFalse(lists.filterByCategory("videos", "/d/CLIP.MP4"));
        assertTrue(lists.filterByCategory("others", "/d/CLIP.MP4"));
        assertFalse(lists.filterByCategory("Videos", "/d/clip.mp4"));
    }

    @Test
    public void failedAndPausedAreStoppedButOnlyFailedIsFailed() {
        // FAILED and PAUSED both map to the stopped label and DOWNLOADING to running; All lets any
        // of them through.
        assertTrue(lists.filterByStatusQueued(lists.getDownloadStatusStoppedRunning(Status.FAILED), "Stopped"));
        assertTrue(lists.filterByStatusQueued(lists.getDownloadStatusStoppedRunning(Status.PAUSED), "Stopped"));
        assertFalse(lists.filterByStatusQueued(lists.getDownloadStatusStoppedRunning(Status.DOWNLOADING), "Stopped"));
        assertTrue(lists.filterByStatusQueued(lists.getDownloadStatusStoppedRunning(Status.DOWNLOADING), "Running"));
        assertTrue(lists.filterByStatusQueued(lists.getDownloadStatusStoppedRunning(Status.PAUSED), "All"));

        // On the finished side only FAILED maps to failed; PAUSED is classed as successful.
        assertTrue(lists.filterByStatusFinished(lists.getDownloadStatusSuccessFailed(Status.FAILED), "Failed"));
        assertFalse(lists.filterByStatusFinished(lists.getDownloadStatusSuccessFailed(Status.PAUSED), "Failed"));
        assertTrue(lists.filterByStatusFinished(lists.getDownloadStatusSuccessFailed(Status.PAUSED), "Successful"));
        assertTrue(lists.filterByStatusFinished(lists.getDownloadStatusSuccessFailed(Status.FAILED), "All"));
    }

    @Test
    public void timeFilterUsesTheAgeLabel() {
        long now = System.currentTimeMillis();
        // Each pair gives a day offset and the label it should get: 0 is Today, 1 Yesterday, 3
        // Week, 20 Month, 200 Year. Each created time must get that label from
        // convertSimpleDayFormat and must pass filterByTime with it.
        String[][] cases = {{"0", "Today"}, {"1", "Yesterday"}, {"3", "Week"}, {"20", "Month"}, {"200", "Year"}};
        for (String[] c : cases) {
            long created = now - Long.parseLong(c[0]) * DAY;
            assertEquals(c[1], Utils.convertSimpleDayFormat(created));
            assertTrue(c[1], lists.filterByTime(created, c[1]));
        }
        // Labels are not cumulative: a day-old item is Yesterday and so fails the Today filter.
        assertFalse(lists.filterByTime(now - DAY, "Today"));
        // 730 days lies past every label, so only All lets it through.
        long twoYears = now - 730 * DAY;
        for (String label : new String[]{"Today", "Yesterday", "Week", "Month", "Year"}) {
            assertFalse(label, lists.filterByTime(twoYears, label));
        }
        assertTrue(lists.filterByTime(twoYears, "All"));
    }

    @Test
    public void sortsAscendingByOrderNameSizeAndTime() {
        // Arguments are id, status, file, created, total. Order and Time both follow created: 10,
        // 20, 30 gives ids 2, 3, 1. Size follows total: 10, 20, 30 gives 1, 3, 2. Name compares
        // bare file names without case (alpha, beta, Gamma), giving 3, 1, 2. A case-sensitive
        // compare, or one on the full path, would put Gamma first.
        ArrayList<Download> list = new ArrayList<>(Arrays.asList(
                download(1, "QUEUED", "/z/beta.mp3", 30, 10),
                download(2, "QUEUED", "/a/Gamma.zip", 10, 30),
                download(3, "QUEUED", "/y/alpha.doc", 20, 20)));
        assertEquals("[2, 3, 1]", sortedIds(list, "Order"));
        assertEquals("[3, 1, 2]", sortedIds(list, "Name"));
        assertEquals("[1, 3, 2]", sortedIds(list, "Size"));
        assertEquals("[2, 3, 1]", sortedIds(list, "Time"));
    }

    @Test
    public void repeatedIdReplacesTheRowInPlace() {
        DownloadFileAdapter adapter = new DownloadFileAdapter(home, home.queueFragment);
        // Two adds with the same id leave one row, which shows the second record's Paused status.
        adapter.addDownload(download(1, "QUEUED", "/d/a.mp4", 5, 10));
        adapter.addDownload(download(1, "PAUSED", "/d/a.mp4", 5, 10));
        assertEquals(1, adapter.getItemCount());
        assertEquals("Paused", text(row(home, adapter, 0), R.id.status_TextView));
    }

    @Test
    public void updateOfAnUnknownIdAddsNothing() {
        DownloadFileAdapter adapter = new DownloadFileAdapter(home, home.queueFragment);
        // update only touches rows already present; id 7 was never added.
        adapter.update(download(7, "DOWNLOADING", "/d/a.mp4", 5, 10), 1000, 5000);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void removedUpdateDropsTheRow() {
        DownloadFileAdapter adapter = new DownloadFileAdapter(home, home.finishedFragment);
        adapter.addDownload(download(1, "DOWNLOADING", "/d/a.mp4", 5, 10));
        // An update whose status is REMOVED takes the row out, here on an adapter bound to the
        // finished fragment.
        adapter.update(download(1, "REMOVED", "/d/a.mp4", 5, 10), -1, 0);
        assertEquals(0, adapter.getItemCount());
    }

    /**
     * Sorts a copy so every key starts from the same input order; lists.sort reorders the list it
     * is given in place.
     */
    private String sortedIds(ArrayList<Download> list, String key) {
        ArrayList<Download> copy = new ArrayList<>(list);
        lists.sort(copy, key);
        ArrayList<Integer> ids = new ArrayList<>();
        for (Download d : copy) {
            ids.add(d.getId());
        }
        return ids.toString();
    }

    /**
     * Download's constructor is package-private in the stub, so records are built from JSON
     * through Gson; the URL is the file path behind a local prefix.
     */
    static Download download(int id, String status, String file, long created, long total) {
        return new Gson().fromJson("{\"id\":" + id + ",\"url\":\"http://127.0.0.1/x" + file + "\",\"file\":\"" + file
                + "\",\"status\":\"" + status + "\",\"created\":" + created + ",\"total\":" + total + "}", Download.class);
    }

    /** Binds the adapter in a laid-out RecyclerView and returns the row at the position. */
    static View row(HomeActivity home, DownloadFileAdapter adapter, int position) {
        // Exact 1000 by 2000 measure specs and a layout pass make the LinearLayoutManager create
        // and bind the visible rows; without them findViewByPosition finds nothing.
        RecyclerView rv = new RecyclerView(home);
        rv.setLayoutManager(new LinearLayoutManager(home));
        rv.setAdapter(adapter);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
