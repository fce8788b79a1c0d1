/*
 * Robolectric tests for VideoUrlsActivity: submit builds a fresh activity, types a URL into its
 * field and presses continue. The tests then inspect the field's error, the permission request,
 * DownloadManager's queue or the started activity. A direct media link is downloaded into the
 * app's Downloads subfolder once the storage permission is granted, named by the link's hashCode;
 * other links open WebViewActivity. downloads and grantStorage are static so
 * VideoPlayerActivityTest can reuse them, and the last tests cover filling the field from the
 * clipboard and attaching the native ad view.
 */
package st.fb.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.facebook.ads.NativeAdLayout;

import st.fb.video.downloader.activities.VideoUrlsActivity;
import st.fb.video.downloader.activities.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoUrlsActivityTest {

    /**
     * The query string is part of the link, so it also changes LINK.hashCode() and therefore the
     * expected file name.
     */
    public static final String LINK = "http://127.0.0.1:8089/files/clip.mp4?token=1";

    public VideoUrlsActivity submit(String url) {
        // Each call builds a new activity, so a test can submit twice and read each one's started
        // intents separately.
        VideoUrlsActivity activity = Robolectric.buildActivity(VideoUrlsActivity.class).setup().get();
        activity.urlEditText.setText(url);
        activity.continueButton.performClick();
        return activity;
    }

    public static ShadowDownloadManager downloads() {
        // Shadow of the application's DownloadManager; its recorded requests persist for the whole
        // test, so counts add up across submits.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    public static void grantStorage() {
        // Grants on the shadow application, so later permission checks from any activity in the
        // test pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void emptyInputShowsError() {
        // Whitespace alone counts as empty input.
        VideoUrlsActivity activity = submit("  ");
        assertEquals("Enter your video url", activity.urlInputLayout.getError().toString());
        // Nothing is started after the error.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mediaLinkAsksPermissionThenDownloadsIntoAppFolder() {
        VideoUrlsActivity activity = submit(LINK);
        assertEquals(0, downloads().getRequestCount());
        assertEquals(VideoUrlsActivity.PERMISSION_REQUEST_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(VideoUrlsActivity.PERMISSION_REQUEST_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial explains why the permission is needed and still enqueues nothing.
        assertEquals(activity.getString(R.string.read_storage_permission_explanation), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());

        grantStorage();
        activity.onRequestPermissionsResult(VideoUrlsActivity.PERMISSION_REQUEST_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals(LINK, request.getUri().toString());
        // The file name is String.hashCode of the whole link, which can be negative and then
        // starts with a minus sign, followed by .mp4.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FB Video Downloader/" + LINK.hashCode() + ".mp4");
        assertEquals(target.getAbsolutePath(), request.getDestination().getPath());
    }

    @Test
    public void mediaLinkWithoutSchemeIsDownloadedOverHttps() {
        grantStorage();
        // No scheme is given; the request must use https, not http.
        submit("video.example/clip.mp4");
        assertEquals("https://video.example/clip.mp4", shadowOf(downloads().getRequest(0)).getUri().toString());
    }

    @Test
    public void sameLinkWhenFileIsThereSaysFileExists() throws Exception {
        grantStorage();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FB Video Downloader");
        folder.mkdirs();
        // The file name matches the one a download of LINK would get, so the existence check stops
        // the request.
        assertTrue(new File(folder, LINK.hashCode() + ".mp4").createNewFile());
        VideoUrlsActivity activity = submit(LINK);
        assertEquals(activity.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void otherLinkOpensWebView() {
        VideoUrlsActivity activity = submit("https://m.facebook.com/story.php?id=1");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.facebook.com/story.php?id=1", started.getStringExtra("url"));
        // A bare relative path gets the mobile Facebook site prefixed, as the next assert shows.
        activity = submit("watch/?v=1234567890");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.facebook.com/watch/?v=1234567890", started.getStringExtra("url"));
    }

    @Test
    public void clipboardLinkFillsFieldAndClearButtonFollowsText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is set before setup so the activity finds a link there when it starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.facebook.com/watch/?v=1"));
        ActivityController<VideoUrlsActivity> controller = Robolectric.buildActivity(VideoUrlsActivity.class).setup();
        VideoUrlsActivity activity = controller.get();
        assertEquals("https://www.facebook.com/watch/?v=1", activity.urlEditText.getText().toString());
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        // Clearing empties the field and the clear button then hides, following the text.
        activity.clearButton.performClick();
        assertEquals("", activity.urlEditText.getText().toString());
        assertEquals(View.GONE, activity.clearButton.getVisibility());

        clipboard.setPrimaryClip(ClipData.newPlainText("text", "not a link"));
        // pause and resume read the clipboard again; text that is not a link leaves the field
        // empty.
        controller.pause().resume();
        assertEquals("", activity.urlEditText.getText().toString());
    }

    @Test
    public void nativeAdViewIsAddedToItsContainer() {
        VideoUrlsActivity activity = Robolectric.buildActivity(VideoUrlsActivity.class).setup().get();
        NativeAdLayout container = activity.findViewById(R.id.native_ad_container);
        // The NativeAd in stubs reports itself loaded inside loadAd, so the ad view is already
        // added when setup returns.
        assertEquals(1, container.getChildCount());
        assertEquals(activity.adView, container.getChildAt(0));
    }
}
