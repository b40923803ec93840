/*
 * Stand-in for the Audience Network ads SDK (a closed ad service that cannot be had or rebuilt
 * here): the common interface of every ad object.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();


}
