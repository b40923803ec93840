/*
 * Stand-in for the Audience Network ads SDK (a closed ad service that cannot be had or rebuilt
 * here): a load's error; every load in these stand-ins ends in NO_FILL.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
