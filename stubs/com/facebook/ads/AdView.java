/*
 * Stand-in for the Audience Network ads SDK (a closed ad service that cannot be had or rebuilt
 * here): a banner view that stays empty; loadAd answers "no fill".
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        NoFill.post(this, new NoFill.Source() {
            @Override
            public AdListener currentListener() {
                return listener;
            }
        });
    }

    /** Releases the banner: its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }

}
