/*
 * Orders downloads by total size, smallest first. It uses explicit comparisons rather than
 * subtraction, so large long values cannot overflow.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment;

import com.tonyodev.fetch2.Download;

import java.util.Comparator;

final class SizeComparator implements Comparator<Download> {
    static final Comparator<Download> INSTANCE = new SizeComparator();

    private SizeComparator() { }

    @Override
    public int compare(Download o1, Download o2) {
        long x = o1.getTotal();
        long y = o2.getTotal();
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
