/*
 * Orders downloads by the name after the last '/' in the file path, ignoring case. A path without
 * a slash gives -1 + 1 = 0 and is compared whole. For example, "/b/apple.zip" sorts before
 * "/a/Zed.mp3".
 */
package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.filedownloadbaseclasses.fragment;

import com.tonyodev.fetch2.Download;

import java.util.Comparator;

final class FileNameComparator implements Comparator<Download> {
    static final Comparator<Download> INSTANCE = new FileNameComparator();

    private FileNameComparator() { }

    @Override
    public int compare(Download o1, Download o2)
    {
        String link1 = o1.getFile();
        link1 = link1.substring(link1.lastIndexOf("/") + 1);
        String link2 = o2.getFile();
        link2 = link2.substring(link2.lastIndexOf("/") + 1);
        return link1.compareToIgnoreCase(link2);
    }
}
