/*
 * Orders downloads by creation time, oldest first. It compares the longs directly instead of
 * subtracting them, which avoids overflow. One shared instance is used.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment;

import com.tonyodev.fetch2.Download;

import java.util.Comparator;

final class CreatedComparator implements Comparator<Download> {
    static final Comparator<Download> INSTANCE = new CreatedComparator();

    private CreatedComparator() { }

    @Override
    public int compare(Download o1, Download o2) {
        long x = o1.getCreated();
        long y = o2.getCreated();
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
