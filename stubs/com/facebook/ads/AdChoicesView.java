/*
 * Stand-in for the Audience Network ads SDK (a closed ad service that cannot be had or rebuilt
 * here): the AdChoices badge, here an empty layout.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdChoicesView extends RelativeLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
