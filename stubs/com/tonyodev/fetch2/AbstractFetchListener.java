// Stand-in for the Fetch 2 download library, written for this project.
package com.tonyodev.fetch2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A FetchListener whose methods all do nothing; override the ones you need. */
public abstract class AbstractFetchListener implements FetchListener {
    @Override public void onQueued(@NotNull Download download, boolean waitingOnNetwork) { }
    @Override public void onCompleted(@NotNull Download download) { }
    @Override public void onError(@NotNull Download download, @NotNull Error error, @Nullable Throwable throwable) { }
    @Override public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) { }
    @Override public void onPaused(@NotNull Download download) { }
    @Override public void onResumed(@NotNull Download download) { }
    @Override public void onCancelled(@NotNull Download download) { }
    @Override public void onRemoved(@NotNull Download download) { }
    @Override public void onDeleted(@NotNull Download download) { }
}
