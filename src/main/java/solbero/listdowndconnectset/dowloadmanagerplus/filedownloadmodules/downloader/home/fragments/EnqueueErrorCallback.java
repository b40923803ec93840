package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

import org.jetbrains.annotations.NotNull;

/**
 * Error callback of an enqueue: the queue fragment shows the error to the user.
 */
final class EnqueueErrorCallback implements Func<Error> {

    private final FiledownloaderQueueFragment fragment;

    EnqueueErrorCallback(FiledownloaderQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(@NotNull Error error) {
        fragment.showEnqueueError(error);
    }

}
