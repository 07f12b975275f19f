// Stand-in for Google Mobile Ads' NativeContentAdView (not served here): a plain frame for an ad row.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    public NativeContentAdView(Context context) {
        super(context);
    }
}
