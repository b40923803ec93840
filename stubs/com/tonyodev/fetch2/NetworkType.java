// Stand-in for the Fetch 2 download library, written for this project.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL, WIFI_ONLY
}
