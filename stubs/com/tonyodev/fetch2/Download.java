// Stand-in for the Fetch 2 download library, written for this project.
package com.tonyodev.fetch2;

/** A plain record of one download; Fetch keeps the live ones and hands out copies. Persisted with Gson. */
public class Download {
    int id;
    String url;
    String file;
    int group;
    Status status = Status.NONE;
    int progress;
    long downloaded;
    long total = -1;
    long created;

    Download() {
    }

    Download copy() {
        Download d = new Download();
        d.id = id;
        d.url = url;
        d.file = file;
        d.group = group;
        d.status = status;
        d.progress = progress;
        d.downloaded = downloaded;
        d.total = total;
        d.created = created;
        return d;
    }

    public int getId() { return id; }
    public String getUrl() { return url; }
    public String getFile() { return file; }
    public Status getStatus() { return status; }
    /** 0..100, -1 while the total is unknown. */
    public int getProgress() { return progress; }
    /** -1 while unknown. */
    public long getTotal() { return total; }
    public long getCreated() { return created; }
}
