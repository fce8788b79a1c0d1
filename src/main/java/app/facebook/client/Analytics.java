/*
 * Lazily created singleton whose execute hands control straight back. The callback runs
 * synchronously on the caller's thread before execute returns, so whatever the callback starts
 * happens at once.
 */
package app.facebook.client;

/**
 * Runs a callback once the screen's analytics work is done. Nothing is reported, so the callback
 * runs at once.
 */
public class Analytics {

    public static Analytics instance;

    public interface Callback {
        void onDone();
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void execute(Callback callback) {
        callback.onDone();
    }
}
