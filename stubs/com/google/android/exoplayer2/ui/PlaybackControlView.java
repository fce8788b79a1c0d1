// Stand-in for ExoPlayer 2.8 (a video renderer that is not rebuilt here): only the members the
// app calls. Nothing is decoded or drawn.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the controls its layout puts in it.
 */
public class PlaybackControlView extends FrameLayout {
    /**
     * Inflates no controls, unlike ExoPlayer's view.
     */
    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
