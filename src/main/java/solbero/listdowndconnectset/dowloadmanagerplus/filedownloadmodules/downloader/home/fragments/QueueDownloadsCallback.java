package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2core.Func;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the downloads of the queue's group from Fetch and hands a copy to the fragment, which
 * filters them into its list.
 */
final class QueueDownloadsCallback implements Func<List<? extends Download>> {

    private final FiledownloaderQueueFragment fragment;

    QueueDownloadsCallback(FiledownloaderQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(@NotNull List<? extends Download> downloads) {
        fragment.addFilteredDownloads(new ArrayList<Download>(downloads));
    }

}
