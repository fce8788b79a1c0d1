// Stand-in for the Facebook Audience Network SDK (an ad service that is not rebuilt here): only the
// members the app calls. Ads load at once with empty texts and show nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that shows nothing.
 */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /**
     * Requests no banner and reports nothing, unlike the SDK.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
