// Stand-in for the Fetch 2 download library, written for this project.
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN
}
