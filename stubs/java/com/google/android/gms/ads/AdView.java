// Stand-in for AdMob's AdView (ad service, not rebuilt): a plain view that shows "Ad" once an ad
// is requested, so the screens' ad slots can be seen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
