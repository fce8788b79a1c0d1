// Stand-in for the Facebook Audience Network SDK (an ad service that is not rebuilt here): only the
// members the app calls. Ads load at once with empty texts and show nothing.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
