// Stand-in for ExoPlayer 2.8 (a video renderer that is not rebuilt here): only the members the
// app calls. Nothing is decoded or drawn.
package com.google.android.exoplayer2;

public class Timeline {
    public static class Window {
    }
}
