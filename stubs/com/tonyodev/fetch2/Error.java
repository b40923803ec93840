// Stand-in for the Fetch 2 download library, written for this project.
package com.tonyodev.fetch2;

public enum Error {
    NONE, UNKNOWN, HTTP_NOT_SUCCESSFUL, CONNECTION_FAILED, WRITE_FAILED
}
