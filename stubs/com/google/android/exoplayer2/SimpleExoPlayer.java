// Stand-in for ExoPlayer 2.8 (a video renderer that is not rebuilt here): only the members the
// app calls. Nothing is decoded or drawn.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;

/**
 * Keeps playWhenReady, position and the prepared source. prepare reports STATE_BUFFERING at
 * once and STATE_READY from the main looper.
 */
public class SimpleExoPlayer implements Player {
    public final ArrayList<EventListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaSource mediaSource;
    public boolean playWhenReady;
    public long position;
    public int playbackState = STATE_IDLE;
    public boolean released;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource source) {
        mediaSource = source;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    setState(STATE_READY);
                }
            }
        });
    }

    /**
     * Not ExoPlayer API: tests call it to push a state to listeners.
     */
    public void setState(int state) {
        playbackState = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Unlike ExoPlayer, listeners are not told of the change.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Only stores the position; no seek or discontinuity is reported.
     */
    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void release() {
        released = true;
        listeners.clear();
    }
}
