// Stand-in for the Facebook Audience Network SDK (an ad service that is not rebuilt here): only the
// members the app calls. Ads load at once with empty texts and show nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Reports itself loaded as soon as loadAd is called; every text is empty.
 */
public class NativeAd implements Ad {
    public NativeAdListener listener;
    public View registeredView;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onAdLoaded synchronously and never onError; the SDK loads asynchronously over the
     * network.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void destroy() {
        listener = null;
        registeredView = null;
    }

    public void unregisterView() {
        registeredView = null;
    }

    /**
     * Only records the view; attaches no click handling.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        registeredView = view;
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }
}
