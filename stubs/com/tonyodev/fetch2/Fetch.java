// Stand-in for the Fetch 2 download library, written for this project.
package com.tonyodev.fetch2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.tonyodev.fetch2.exception.FetchException;
import com.tonyodev.fetch2core.Func;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps a persisted list of downloads and runs them over HTTP(S) on worker threads. All state is
 * guarded by this object's monitor; every callback is posted to the main thread with a snapshot.
 */
public class Fetch {
    private static final String TAG = "Fetch";
    private static final String STORE_FILE = "fetch-downloads.json";
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "fetch-worker");
        t.setDaemon(true);
        return t;
    });
    private final File storeFile;
    private final Gson gson = new Gson();
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private final Map<Integer, Worker> running = new HashMap<>();
    private final Set<Integer> heldNotified = new HashSet<>();
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private int concurrentLimit;
    private NetworkType globalNetworkType;
    private int nextId = 1;
    private volatile boolean closed;

    /** What is written to the store file. */
    private static class Store {
        int nextId;
        List<Download> downloads;
    }

    private interface ListenerCall {
        void call(FetchListener listener);
    }

    public Fetch(@NotNull Context context, int concurrentLimit, @NotNull NetworkType globalNetworkType) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.concurrentLimit = concurrentLimit;
        this.globalNetworkType = globalNetworkType;
        this.storeFile = new File(this.context.getFilesDir(), STORE_FILE);
        synchronized (this) {
            load();
            schedule();
        }
    }

    public Fetch enqueue(@NotNull final Request request, @Nullable final Func<Request> func,
                         @Nullable final Func<Error> func2) {
        checkOpen();
        synchronized (this) {
            if (!isValid(request)) {
                if (func2 != null) postIfOpen(() -> func2.call(Error.UNKNOWN));
                return this;
            }
            Download d = new Download();
            // Ids here come from a running counter kept in the store file, so two requests with
            // the same URL and file get different ids. In the Fetch library, a Request's id is
            // derived from its URL and file path.
            d.id = nextId++;
            d.url = request.getUrl();
            d.file = request.getFile();
            d.group = request.getGroupId();
            d.status = Status.QUEUED;
            d.created = System.currentTimeMillis();
            downloads.put(d.id, d);
            save();
            if (func != null) postIfOpen(() -> func.call(request));
            final Download s = d.copy();
            emit(l -> l.onQueued(s, false));
            schedule();
        }
        return this;
    }

    public Fetch getDownloadsInGroup(int groupId, @NotNull final Func<List<? extends Download>> func) {
        checkOpen();
        final List<Download> list = new ArrayList<>();
        synchronized (this) {
            for (Download d : downloads.values()) {
                if (d.group == groupId) list.add(d.copy());
            }
        }
        postIfOpen(() -> func.call(list));
        return this;
    }

    public Fetch addListener(@NotNull FetchListener listener) {
        checkOpen();
        if (!listeners.contains(listener)) listeners.add(listener);
        return this;
    }

    public Fetch removeListener(@NotNull FetchListener listener) {
        checkOpen();
        listeners.remove(listener);
        return this;
    }

    public Fetch pause(int id) {
        checkOpen();
        synchronized (this) {
            Download d = downloads.get(id);
            if (d == null || (d.status != Status.QUEUED && d.status != Status.DOWNLOADING)) return this;
            stopWorker(id);
            heldNotified.remove(id);
            d.status = Status.PAUSED;
            save();
            final Download s = d.copy();
            emit(l -> l.onPaused(s));
            schedule();
        }
        return this;
    }

    public Fetch resume(int id) {
        checkOpen();
        synchronized (this) {
            Download d = downloads.get(id);
            if (d == null) return this;
            boolean queuedIdle = d.status == Status.QUEUED && !running.containsKey(id);
            if (d.status != Status.PAUSED && d.status != Status.ADDED && !queuedIdle) return this;
            d.status = Status.QUEUED;
            heldNotified.remove(id);
            save();
            final Download s = d.copy();
            emit(l -> l.onResumed(s));
            schedule();
        }
        return this;
    }

    public Fetch retry(int id) {
        checkOpen();
        synchronized (this) {
            Download d = downloads.get(id);
            if (d == null || d.status != Status.FAILED) return this;
            d.status = Status.QUEUED;
            heldNotified.remove(id);
            save();
            final Download s = d.copy();
            emit(l -> l.onQueued(s, false));
            schedule();
        }
        return this;
    }

    public Fetch remove(int id) {
        checkOpen();
        synchronized (this) {
            removeOne(id);
            save();
            schedule();
        }
        return this;
    }

    public Fetch removeAll() {
        checkOpen();
        synchronized (this) {
            for (Integer id : new ArrayList<>(downloads.keySet())) removeOne(id);
            save();
        }
        return this;
    }

    public Fetch setGlobalNetworkType(@NotNull NetworkType networkType) {
        checkOpen();
        synchronized (this) {
            globalNetworkType = networkType;
            schedule();
        }
        return this;
    }

    public Fetch setDownloadConcurrentLimit(int downloadConcurrentLimit) {
        checkOpen();
        synchronized (this) {
            concurrentLimit = downloadConcurrentLimit;
            schedule();
        }
        return this;
    }

    public void close() {
        synchronized (this) {
            if (closed) return;
            closed = true;
            for (Integer id : new ArrayList<>(running.keySet())) {
                stopWorker(id);
                Download d = downloads.get(id);
                if (d != null) d.status = Status.QUEUED;
            }
            save();
        }
        listeners.clear();
        executor.shutdownNow();
    }

    public boolean isClosed() {
        return closed;
    }

    // ---- internals (callers hold the monitor unless noted) ----

    private void checkOpen() {
        if (closed) throw new FetchException("This Fetch instance is closed");
    }

    private static boolean isValid(Request request) {
        if (request == null || request.getFile() == null || request.getFile().trim().isEmpty()) return false;
        try {
            String protocol = new URL(request.getUrl()).getProtocol();
            return "http".equals(protocol) || "https".equals(protocol);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private void removeOne(int id) {
        Download d = downloads.remove(id);
        if (d == null) return;
        stopWorker(id);
        heldNotified.remove(id);
        d.status = Status.REMOVED;
        final Download s = d.copy();
        emit(l -> l.onRemoved(s));
    }

    private void stopWorker(int id) {
        Worker w = running.remove(id);
        if (w == null) return;
        w.stopped = true;
        final HttpURLConnection c = w.connection;
        if (c != null) new Thread(c::disconnect, "fetch-disconnect").start(); // unblocks a pending read
    }

    /** Starts queued downloads while slots are free and the network allows them. */
    private void schedule() {
        if (closed) return;
        Boolean wifi = null;
        for (Download d : downloads.values()) {
            if (running.size() >= concurrentLimit) break;
            if (d.status != Status.QUEUED || running.containsKey(d.id)) continue;
            if (globalNetworkType == NetworkType.WIFI_ONLY) {
                if (wifi == null) wifi = isOnWifi();
                if (!wifi) {
                    if (heldNotified.add(d.id)) {
                        final Download s = d.copy();
                        emit(l -> l.onQueued(s, true));
                    }
                    continue;
                }
            }
            heldNotified.remove(d.id);
            d.status = Status.DOWNLOADING;
            Worker w = new Worker(d);
            running.put(d.id, w);
            executor.execute(w);
            save();
        }
    }

    private boolean isOnWifi() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void emit(final ListenerCall call) {
        postIfOpen(() -> {
            for (FetchListener l : listeners) call.call(l);
        });
    }

    /** Any thread. Runs r on the main thread later, unless this instance is closed by then. */
    private void postIfOpen(final Runnable r) {
        mainHandler.post(() -> {
            if (!closed) r.run();
        });
    }

    private void load() {
        if (!storeFile.exists()) return;
        try (Reader in = new InputStreamReader(new FileInputStream(storeFile), "UTF-8")) {
            Store store = gson.fromJson(in, Store.class);
            if (store == null) return;
            nextId = Math.max(1, store.nextId);
            if (store.downloads == null) return;
            for (Download d : store.downloads) {
                if (d == null) continue;
                if (d.status == Status.DOWNLOADING) d.status = Status.QUEUED;
                downloads.put(d.id, d);
                nextId = Math.max(nextId, d.id + 1);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Could not read " + storeFile, e);
        }
    }

    private void save() {
        Store store = new Store();
        store.nextId = nextId;
        store.downloads = new ArrayList<>(downloads.values());
        try (Writer out = new OutputStreamWriter(new FileOutputStream(storeFile), "UTF-8")) {
            gson.toJson(store, out);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Could not write " + storeFile, e);
        }
    }

    private static long contentLength(HttpURLConnection c) {
        try {
            return Long.parseLong(c.getHeaderField("Content-Length").trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static int progressOf(long downloaded, long total) {
        return total > 0 ? (int) Math.min(100, downloaded * 100 / total) : -1;
    }

    /** Transfers one download. Touches the record only under the Fetch monitor and while not stopped. */
    private class Worker implements Runnable {
        final Download d;
        volatile boolean stopped;
        volatile HttpURLConnection connection;

        Worker(Download d) {
            this.d = d;
        }

        @Override
        public void run() {
            HttpURLConnection c = null;
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                URL url;
                long have;
                File file;
                synchronized (Fetch.this) {
                    if (stopped) return;
                    url = new URL(d.url);
                    file = new File(d.file);
                    have = d.downloaded;
                }
                have = Math.max(0, Math.min(have, file.length()));
                int code;
                for (int attempt = 0; ; attempt++) {
                    c = (HttpURLConnection) url.openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(20000);
                    if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
                    connection = c;
                    if (stopped) return;
                    code = c.getResponseCode();
                    String location = c.getHeaderField("Location");
                    if (attempt < 5 && code >= 300 && code < 400 && location != null) {
                        url = new URL(url, location); // also across http <-> https
                    } else {
                        break;
                    }
                    c.disconnect();
                }
                if (code < 200 || code >= 300) {
                    fail(new IOException("HTTP " + code + " for " + url));
                    return;
                }
                if (code != 206) have = 0;
                long length = contentLength(c);
                long total = length < 0 ? -1 : have + length;
                File parent = file.getAbsoluteFile().getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create folder " + parent);
                }
                out = new RandomAccessFile(file, "rw");
                out.setLength(have);
                out.seek(have);
                synchronized (Fetch.this) {
                    if (stopped) return;
                    d.downloaded = have;
                    d.total = total;
                    d.progress = progressOf(have, total);
                }
                in = c.getInputStream();
                byte[] buf = new byte[16 * 1024];
                long startTime = System.currentTimeMillis();
                long startBytes = have;
                long lastReport = 0;
                int n;
                while ((n = in.read(buf)) >= 0) {
                    synchronized (Fetch.this) {
                        if (stopped) return;
                        out.write(buf, 0, n);
                        d.downloaded += n;
                        d.progress = progressOf(d.downloaded, d.total);
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            reportProgress(startTime, startBytes, now);
                        }
                    }
                }
                synchronized (Fetch.this) {
                    if (stopped) return;
                    if (d.total >= 0 && d.downloaded < d.total) {
                        throw new IOException("Connection closed after " + d.downloaded + " of " + d.total + " bytes");
                    }
                    d.total = d.downloaded;
                    d.progress = 100;
                    reportProgress(startTime, startBytes, System.currentTimeMillis());
                    d.status = Status.COMPLETED;
                    running.remove(d.id);
                    save();
                    final Download s = d.copy();
                    emit(l -> l.onCompleted(s));
                    schedule();
                }
            } catch (IOException | RuntimeException e) {
                fail(e);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
                if (c != null) c.disconnect();
            }
        }

        /** Caller holds the monitor. */
        private void reportProgress(long startTime, long startBytes, long now) {
            long elapsed = Math.max(1, now - startTime);
            final long speed = (d.downloaded - startBytes) * 1000 / elapsed;
            final long eta = d.total >= 0 && speed > 0 ? (d.total - d.downloaded) * 1000 / speed : -1;
            final Download s = d.copy();
            emit(l -> l.onProgress(s, eta, speed));
        }

        private void fail(final Throwable t) {
            synchronized (Fetch.this) {
                if (stopped) return;
                d.status = Status.FAILED;
                running.remove(d.id);
                save();
                final Download s = d.copy();
                // Every failure reaches callers as Error.UNKNOWN in this stub, whether it comes
                // from an HTTP status, an I/O error or a request rejected at enqueue. The Fetch
                // library reports distinct Error values for different causes.
                emit(l -> l.onError(s, Error.UNKNOWN, t));
                schedule();
            }
        }

        private void closeQuietly(java.io.Closeable closeable) {
            try {
                if (closeable != null) closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
