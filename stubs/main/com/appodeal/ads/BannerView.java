// Stand-in for the Appodeal ad SDK's banner (an ad service, not rebuilt here): a plain empty view
// so that the layouts that hold it inflate.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
