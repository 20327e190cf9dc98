// Stand-in for the Google Mobile Ads SDK (not served): ads never fill.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/**
 * Media of a native ad; no instance exists here, since no native ad loads.
 */
public interface MediaContent {
    Drawable getMainImage();

    boolean hasVideoContent();

    VideoController getVideoController();
}
