/*
 * Stand-in for the Audience Network ads SDK (a closed ad service that cannot be had or rebuilt
 * here): the native ad icon, here an empty layout that can sit in a layout file.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
