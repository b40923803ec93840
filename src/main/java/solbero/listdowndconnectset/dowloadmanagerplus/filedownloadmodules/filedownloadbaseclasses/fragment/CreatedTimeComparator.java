package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment;

import com.tonyodev.fetch2.Download;

import java.util.Comparator;

final class CreatedTimeComparator implements Comparator {

    static final Comparator INSTANCE = new CreatedTimeComparator();

    private CreatedTimeComparator() { }

    @Override
    public int compare(Object o1, Object o2) {
        long x = ((Download) o1).getCreated();
        long y = ((Download) o2).getCreated();
        // Same ascending order by creation time as CreatedComparator, so "Order" and "Time" sort
        // alike.
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
