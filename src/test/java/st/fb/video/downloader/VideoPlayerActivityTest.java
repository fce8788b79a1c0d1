/*
 * Robolectric tests for VideoPlayerActivity that build it from an intent carrying a video URL or
 * file path plus a videoId, then check playback, toolbar hiding, downloads and sharing. play
 * resets the static state the tests share (ScanShadow's callback, the external storage root and
 * FileProvider's root cache) before each build, so one test can build several activities. Sharing
 * is followed in two steps: ScanShadow captures the media scan, and sharedStream fires its
 * callback and reads the chooser the activity then starts. Download checks reuse the
 * DownloadManager and permission helpers of VideoUrlsActivityTest. The share test serves real
 * bytes from a LinkService HTTP server on a free port.
 */
package st.fb.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import app.facebook.client.AppUtils;
import linkservice.LinkService;
import st.fb.video.downloader.activities.VideoPlayerActivity;

/**
 * Registering ScanShadow here routes every MediaScannerConnection.scanFile call in these tests to
 * it, so no scan runs and the test decides when the scan completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerActivityTest.ScanShadow.class)
public class VideoPlayerActivityTest {

    /** Keeps the scan's callback, which Robolectric's own shadow never calls, for the test to give. */
    @Implements(MediaScannerConnection.class)
    public static class ScanShadow {
        /**
         * Both fields are static and outlive each activity and test; play clears callback, but
         * path keeps the last scanned file until the next scan replaces it.
         */
        public static String path;
        public static MediaScannerConnection.OnScanCompletedListener callback;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener listener) {
            // Only the first path is kept, so a scan of several files would record just one;
            // context and mimeTypes are ignored.
            path = paths[0];
            callback = listener;
        }
    }

    /**
     * Its root is the folder LinkService serves in the share test; JUnit deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * No server is started on this port; the link is only compared with what reaches the player
     * and the download request.
     */
    public static final String LINK = "http://127.0.0.1:8089/files/42_hd.mp4";

    /**
     * The Downloads subfolder that both download tests expect the activity to write into;
     * VideoUrlsActivityTest builds the same path inline.
     */
    public static File appFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FB Video Downloader");
    }

    public VideoPlayerActivity play(String url) {
        AppUtils.initialize();
        // Reset before every build, so the wait loops that poll for a non-null callback only see a
        // scan started by this activity.
        ScanShadow.callback = null;
        // Robolectric keeps the public folders apart from the storage root; on a device they are under it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider caches the roots of the first test's storage folder; each test has its own.
        try {
            // sCache is FileProvider's private static map; if the field cannot be found or read,
            // every test here fails with an AssertionError instead of running on stale roots.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The videoId 42 matches the number in LINK's file name, so the expected download name
        // 42.mp4 agrees with either source.
        Intent intent = new Intent().putExtra(VideoPlayerActivity.VIDEO_URL_KEY, url).putExtra("videoId", "42");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // player and views are in place when the test reads them.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    /** Gives the scan's callback and returns the stream the share chooser offers. */
    public Uri sharedStream(VideoPlayerActivity activity) {
        // Passes a null Uri as the scanned content; call this only after a scan was captured, or
        // callback is null and this throws NullPointerException.
        ScanShadow.callback.onScanCompleted(ScanShadow.path, null);
        // getNextStartedActivity removes the intent it returns, so a second call would not see
        // this chooser again.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come from the app's FileProvider, identified by this authority.
        assertEquals(activity.getString(R.string.file_provider_authority), stream.getAuthority());
        return stream;
    }

    @Test
    public void playsLinkWithProgressAndToolbarToggle() {
        VideoPlayerActivity activity = play(LINK);
        // Play starts at once: the activity leaves playWhenReady set on the SimpleExoPlayer shown
        // in stubs.
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(LINK, ((ExtractorMediaSource) activity.player.mediaSource).uri.toString());
        assertEquals(activity.player, activity.playerView.getPlayer());
        // setState is a hook on that SimpleExoPlayer which reports the state straight to the
        // activity's listener.
        activity.player.setState(Player.STATE_BUFFERING);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Runs pending main-looper work, including the READY that SimpleExoPlayer.prepare posted,
        // before READY is set explicitly.
        shadowOf(Looper.getMainLooper()).idle();
        activity.player.setState(Player.STATE_READY);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.downloadButton.getVisibility());

        // A plain click toggles the toolbar; two clicks bring it back to VISIBLE, which the touch
        // loop below starts from.
        activity.playerView.performClick();
        assertEquals(View.INVISIBLE, activity.toolbar.getVisibility());
        activity.playerView.performClick();
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());

        // A tap toggles the controls and restarts their 3-second hide.
        for (int i = 0; i < 2; i++) {
            // obtain(downTime, eventTime, action, x, y, metaState): a down at 0 ms and an up at 10
            // ms on point (1, 1) form one short tap.
            activity.playerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            activity.playerView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // The first tap hides the toolbar (INVISIBLE) and the second shows it again.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, activity.toolbar.getVisibility());
        }
        // Timing traced: the second tap started a fresh 3000 ms hide, so at 2900 ms the toolbar is
        // still visible and the extra 100 ms reaches 3000 ms, when it turns INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, activity.toolbar.getVisibility());
    }

    @Test
    public void downloadAsksPermissionThenEnqueuesNamedByVideoId() {
        VideoPlayerActivity activity = play(LINK);
        // Without the storage permission the click only requests it; nothing is enqueued yet.
        activity.downloadButton.performClick();
        assertEquals(activity.PERMISSION_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The result is delivered by hand because Robolectric shows no permission dialog; a denial
        // must leave the DownloadManager untouched.
        activity.onRequestPermissionsResult(activity.PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, VideoUrlsActivityTest.downloads().getRequestCount());

        // Granting on the shadow application first means any permission check made while handling
        // the result passes.
        VideoUrlsActivityTest.grantStorage();
        activity.onRequestPermissionsResult(activity.PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, VideoUrlsActivityTest.downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(VideoUrlsActivityTest.downloads().getRequest(0));
        assertEquals(LINK, request.getUri().toString());
        assertEquals(new File(appFolder(), "42.mp4").getAbsolutePath(), request.getDestination().getPath());
    }

    @Test
    public void downloadWhenFileIsThereSaysFileExists() throws Exception {
        VideoUrlsActivityTest.grantStorage();
        // The file is made before the activity is built, so the existence check finds it on the
        // first click.
        appFolder().mkdirs();
        assertTrue(new File(appFolder(), "42.mp4").createNewFile());
        VideoPlayerActivity activity = play(LINK);
        activity.downloadButton.performClick();
        // With permission already granted, the click goes straight to the existence check and only
        // toasts.
        assertEquals(activity.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(0, VideoUrlsActivityTest.downloads().getRequestCount());
    }

    @Test
    public void shareLinkFetchesItIntoDcimAndOffersIt() throws Exception {
        // 3000 zero bytes; the shared copy's length is later compared with this size.
        Files.write(new File(folder.getRoot(), "42_hd.mp4").toPath(), new byte[3000]);
        // Port 0 is passed and the chosen port is read back from getAddress when building the
        // link.
        HttpServer server = LinkService.start(0, folder.getRoot());
        try {
            VideoUrlsActivityTest.grantStorage();
            // Only DCIM itself is created; the FB Video Downloader subfolder the file lands in is
            // not made by the test.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
            VideoPlayerActivity activity = play("http://127.0.0.1:" + server.getAddress().getPort() + "/files/42_hd.mp4");
            activity.shareButton.performClick();
            // The fetch runs off the main thread; this polls up to 200 times, 25 ms apart (about 5
            // seconds), idling the main looper so posted work can reach the scan.
            for (int i = 0; i < 200 && ScanShadow.callback == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            File shared = new File(ScanShadow.path);
            LocalDate today = LocalDate.now();
            // The name starts with year, month and day joined by dashes, with no zero padding,
            // followed by another dash.
            assertTrue(shared.getName().startsWith(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + "-"));
            assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "FB Video Downloader"), shared.getParentFile());
            // Equal to the 3000 bytes served, so the whole body was copied.
            assertEquals(3000, shared.length());
            assertNotNull(sharedStream(activity));

            // A link the server doesn't have is reported, and nothing is scanned or shared.
            activity = play("http://127.0.0.1:" + server.getAddress().getPort() + "/files/43_hd.mp4");
            activity.shareButton.performClick();
            // Stops as soon as either a scan or the error toast appears; the asserts then tell
            // which one happened.
            for (int i = 0; i < 200 && ScanShadow.callback == null && !"Download error: ".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly the prefix, with nothing after it, is expected for the missing file.
            assertEquals("Download error: ", ShadowToast.getTextOfLatestToast());
            assertNull(ScanShadow.callback);
        } finally {
            // In finally so the server's port and thread are freed even when an assert fails; 0
            // means no grace delay.
            server.stop(0);
        }
    }

    @Test
    public void fileHidesDownloadShowsNameAndSharesIt() throws Exception {
        appFolder().mkdirs();
        File file = new File(appFolder(), "clip.mp4");
        assertTrue(file.createNewFile());
        VideoPlayerActivity activity = play(file.getAbsolutePath());
        assertEquals(View.INVISIBLE, activity.downloadButton.getVisibility());
        assertEquals("clip.mp4", activity.nameView.getText().toString());
        // Sharing a file already on disk reaches the scan during the click itself, so no wait loop
        // is needed before reading ScanShadow.path.
        activity.shareButton.performClick();
        assertEquals(file.getAbsolutePath(), ScanShadow.path);
        // Only the ending is checked, since the part before it depends on the FileProvider's root
        // names.
        assertTrue(sharedStream(activity).getPath().endsWith("/clip.mp4"));
    }
}
