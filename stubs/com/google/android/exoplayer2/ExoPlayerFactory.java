// Stand-in for ExoPlayer 2.8 (a video renderer that is not rebuilt here): only the members the
// app calls. Nothing is decoded or drawn.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {
    /**
     * Ignores all three arguments, unlike ExoPlayer.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
