/*
 * Static helpers shared by the activities, backed by two static fields that start null: the
 * application Context set by init and the main-looper Handler set by initialize. The runOnUiThread
 * members post through that handler, so initialize has to run before any of them. The string
 * helpers only delegate to WebUtils, and getClipboardText and getFileExtension work from their
 * arguments alone.
 */
package app.facebook.client;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.media.model.WebUtils;

/**
 * Application-wide helpers. init stores the application's context, and initialize creates the
 * main-thread handler that the runOnUiThread members post to.
 */
public class AppUtils {

    public static Context context;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    public static Handler uiHandler;

    public static void init(Application application) {
        context = application;
    }

    public static void initialize() {
        // Repeated calls keep the first handler, so cancelRunOnUiThread can still remove runnables
        // posted before the repeat call; a new handler could not reach them.
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Must run before super.onCreate, so the chosen theme applies to the activity's views.
     */
    public static void setupActivity(Activity activity) {
        ThemeUtil.setTheme(activity, -1);
    }

    public static boolean isNullOrEmpty(String s) {
        return WebUtils.isEmpty(s);
    }

    public static String firstMatch(String html, String regex) {
        return WebUtils.firstMatch(html, regex);
    }

    public static String unescapeUrl(String url) {
        return WebUtils.unescapeUrl(url);
    }

    /**
     * Throws NullPointerException when the clipboard holds no clip.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).coerceToText(context).toString();
    }

    /**
     * The extension of the URL's path with its dot, query left out; ".mp4" when the path has none.
     */
    public static String getFileExtension(String url) {
        String path = Uri.parse(url).getPath();
        // Only the last path segment is examined, so a dot in a directory name is ignored; e.g.
        // the path /a.b/clip.webm gives the name clip.webm.
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        String extension = WebUtils.fileExtension(name);
        // The dot is added here in front of what WebUtils returns; e.g. clip.webm gives .webm, and
        // a name with no extension gives the default.
        return WebUtils.isEmpty(extension) ? ".mp4" : "." + extension;
    }

    /**
     * Generic, so the params array has the task's own type (Void[] for AsyncTask&lt;Void, ...&gt;).
     */
    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of queuing on AsyncTask's
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * apply() on the main thread, where commit() would block it; commit() elsewhere.
     */
    public static boolean shouldApplyAsync() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int dp(float value) {
        // Uses the system display density, not an activity's, and ceil rounds up; e.g. density
        // 2.75 and 10 dp give 27.5, returned as 28.
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    public static void runOnUiThread(Runnable runnable) {
        // Throws NullPointerException if initialize has not created uiHandler yet.
        uiHandler.post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, int delay) {
        // delay is in milliseconds, counted from this call.
        uiHandler.postDelayed(runnable, delay);
    }

    public static void cancelRunOnUiThread(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance; one that is already running
        // is not stopped.
        uiHandler.removeCallbacks(runnable);
    }
}
