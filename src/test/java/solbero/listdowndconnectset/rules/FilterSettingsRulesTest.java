/*
 * Checks the shared Filter settings under Robolectric. Clearing one list's filter resets every
 * field except the other list's status. isDefaultFilter for one list ignores the other list's
 * status index but not the sorting index. Every test starts from a restarted app and takes the
 * object from Filter.getInstance. changed moves each field off its default, and state flattens all
 * ten values into one string so a single comparison covers them.
 */
package solbero.listdowndconnectset.rules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solbero.listdowndconnectset.AppTestSupport;
import solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodels.Filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Filter clearing and default checks. */
@RunWith(RobolectricTestRunner.class)
public class FilterSettingsRulesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.restartApp(); // after this the first launch is over
    }

    @Test
    public void clearFilterForQueueKeepsFinishedStatus() {
        // Starting from Stopped2,Failed1,Week3,Size2,music5, clearing with true is expected to
        // reset queue status, time, sorting and category to All0, All0, Order0 and all0, while the
        // finished status stays Failed1.
        Filter filter = changed(Filter.getInstance());
        filter.clearFilter(true);
        assertEquals("All0,Failed1,All0,Order0,all0", state(filter));
    }

    @Test
    public void clearFilterForFinishedKeepsQueueStatus() {
        // With false the roles swap: the queue status stays Stopped2 and the finished status goes
        // back to All0.
        Filter filter = changed(Filter.getInstance());
        filter.clearFilter(false);
        assertEquals("Stopped2,All0,All0,Order0,all0", state(filter));
    }

    @Test
    public void defaultFilterLooksOnlyAtTheIndicesOfItsOwnList() {
        Filter filter = Filter.getInstance();
        // Only names change here, so when isDefaultFilter(true) still holds below, the non-default
        // names were not looked at.
        filter.setQueueStatus("Stopped");
        filter.setFinishedStatus("Failed");
        filter.setSorting("Size");
        filter.setFinishedStatusSelectedIndex(1);
        // A finished-status index of 1 spoils the default only for the finished list (false), not
        // for the queue list (true).
        assertTrue(filter.isDefaultFilter(true));
        assertFalse(filter.isDefaultFilter(false));

        filter.setFinishedStatusSelectedIndex(0);
        filter.setQueueStatusSelectedIndex(1);
        assertFalse(filter.isDefaultFilter(true));
        assertTrue(filter.isDefaultFilter(false));

        filter.setQueueStatusSelectedIndex(0);
        // The sorting index is shared, so a non-zero value makes neither list default.
        filter.setSortingSelectedIndex(1);
        assertFalse(filter.isDefaultFilter(true));
        assertFalse(filter.isDefaultFilter(false));
    }

    /**
     * Moves every name and index off its default, so a reset of any one field shows up in state.
     */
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

    /**
     * Joins name and index per field, comma-separated in queue, finished, time, sorting, category
     * order; after changed it reads Stopped2,Failed1,Week3,Size2,music5.
     */
    private static String state(Filter f) {
        return f.getQueueStatus() + f.getQueueStatusSelectedIndex() + "," + f.getFinishedStatus() + f.getFinishedStatusSelectedIndex()
                + "," + f.getTime() + f.getTimeSelectedIndex() + "," + f.getSorting() + f.getSortingSelectedIndex()
                + "," + f.getCategory() + f.getCategorySelectedIndex();
    }
}
