// Stand-in for the Fetch 2 download library, written for this project.
package com.tonyodev.fetch2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callbacks only declared here; nothing in this stub ever invokes them.
 */
public interface FetchListener {
    void onQueued(@NotNull Download download, boolean waitingOnNetwork);
    void onCompleted(@NotNull Download download);
    void onError(@NotNull Download download, @NotNull Error error, @Nullable Throwable throwable);
    void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);
    void onPaused(@NotNull Download download);
    void onResumed(@NotNull Download download);
    void onCancelled(@NotNull Download download);
    void onRemoved(@NotNull Download download);
    void onDeleted(@NotNull Download download);
}
