// Stand-in for the AppLovin MAX ad SDK's banner (an ad service, not rebuilt here): a plain empty view
// so that the layouts that hold it inflate.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
