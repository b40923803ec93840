package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment;

import com.tonyodev.fetch2.Download;

import java.util.Comparator;

final class CreatedComparator implements Comparator {
    static final Comparator INSTANCE = new CreatedComparator();

    private CreatedComparator() { }

    @Override
    public int compare(Object o1, Object o2) {
        long x = ((Download) o1).getCreated();
        long y = ((Download) o2).getCreated();
        // Compares explicitly instead of subtracting, so large values cannot overflow the int
        // result.
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
