// Stand-in for the AdMob SDK, which no registry serves: only the members the app calls, no network and no ad screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner: an empty view that shows no ad. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the real AdView loads and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
