/*
 * Stand-in for the Audience Network ads SDK (a closed ad service that cannot be had or rebuilt
 * here): shared helper that answers every load with "no fill" on the main thread.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    /** Gives the listener current at delivery time, so one set after loadAd still hears it. */
    interface Source {
        AdListener currentListener();
    }

    private NoFill() {
    }

    static void post(final Ad ad, final Source source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.currentListener();
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
