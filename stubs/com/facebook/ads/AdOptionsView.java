// Stand-in for the Facebook Audience Network SDK (an ad service that is not rebuilt here): only the
// members the app calls. Ads load at once with empty texts and show nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    /**
     * Ignores both ad arguments; the SDK's view shows the AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout adLayout) {
        super(context);
    }
}
