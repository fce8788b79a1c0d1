// Stand-in for the Facebook Audience Network SDK (an ad service that is not rebuilt here): only the
// members the app calls. Ads load at once with empty texts and show nothing.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
