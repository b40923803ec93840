// Stand-in for the Fetch 2 download library, written for this project.
package com.tonyodev.fetch2;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only url, file and group id, unlike the Fetch 2 Request, which also carries priority,
 * network type and headers.
 */
public class Request {
    private final String url;
    private final String file;
    private int groupId;

    public Request(@NotNull String url, @NotNull String file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() { return url; }
    public String getFile() { return file; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
}
