package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home.fragments;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

import org.jetbrains.annotations.NotNull;

/**
 * Success callback of an enqueue, passed on to the queue fragment.
 */
final class EnqueueSuccessCallback implements Func<Request> {

    @Override
    public void call(@NotNull Request request) {
        FiledownloaderQueueFragment.onRequestEnqueued(request);
    }

}
