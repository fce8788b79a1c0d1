/*
 * Robolectric tests for WebViewActivity and its LoginWebViewFragment: a URL from the intent is
 * either loaded in the fragment's WebView or, when it names a video, looked up through
 * DownloadLinks and played in VideoPlayerActivity. Each test starts a LinkService on a free port
 * serving the temporary folder and points DownloadLinks.serviceUrl at it, so the files written by
 * video decide which links exist. The lookup finishes off the main thread, so awaitResult polls
 * the main looper until an activity is started or a toast appears.
 */
package st.fb.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.facebook.client.AppUtils;
import app.media.model.DownloadLinks;
import app.ui.download.LoginWebViewFragment;
import linkservice.LinkService;
import st.fb.video.downloader.activities.VideoPlayerActivity;
import st.fb.video.downloader.activities.WebViewActivity;
import st.fb.video.downloader.main.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created in startLinkService and stopped in stopLinkService, one server per test.
     */
    public HttpServer server;
    public String base;

    @Before
    public void startLinkService() throws Exception {
        AppUtils.initialize();
        server = LinkService.start(0, folder.getRoot());
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // serviceUrl is static, so it is rewritten before every test to point at this test's port.
        DownloadLinks.serviceUrl = base + "/download?";
    }

    @After
    public void stopLinkService() {
        server.stop(0);
    }

    public void video(String name, int size) throws Exception {
        // Names follow id_quality.mp4, for example 123_hd.mp4; the tests expect the service to
        // report one link per such file. The bytes are all zero.
        Files.write(new File(folder.getRoot(), name).toPath(), new byte[size]);
    }

    public WebViewActivity open(String url) {
        Intent intent = new Intent().putExtra("url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** Idles the main looper until the fragment's lookup has posted its result. */
    public Intent awaitResult(WebViewActivity activity) throws Exception {
        // Up to 200 rounds, 25 ms apart, about 5 seconds in all, before failing with no result.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // A toast with no started activity returns null, which is how the no-links test sees
            // the failure.
            if (started != null || ShadowToast.getLatestToast() != null) {
                return started;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no result");
    }

    @Test
    public void defaultsToNewsfeed() {
        // No url extra is given, so the activity falls back to MainApplication.facebookUrl.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(MainApplication.facebookUrl, activity.url);
        assertEquals("Newsfeed", activity.getTitle().toString());
    }

    @Test
    public void videoUrlStartsPlayerWithHdLink() throws Exception {
        video("123_sd.mp4", 2048);
        // Both qualities exist; the HD link is expected to win.
        video("123_hd.mp4", 4096);
        Intent started = awaitResult(open("https://www.facebook.com/page/videos/123/"));
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(base + "/files/123_hd.mp4", started.getStringExtra(VideoPlayerActivity.VIDEO_URL_KEY));
        assertEquals("123", started.getStringExtra("videoId"));
    }

    @Test
    public void followedVideoLinkWithOnlySdStartsPlayerWithSdLink() throws Exception {
        video("456_sd.mp4", 2048);
        // An HD file exists only for id 4567, so for 456 the lookup must match the id exactly and
        // fall back to SD.
        video("4567_hd.mp4", 2048);
        WebViewActivity activity = open(MainApplication.facebookUrl);
        LoginWebViewFragment fragment = (LoginWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginWebViewFragment.class.getName());
        // openVideo returns false for a group page and true for a watch link, which starts the
        // lookup awaited below.
        assertFalse(fragment.openVideo("https://m.facebook.com/groups/1"));
        assertTrue(fragment.openVideo("https://m.facebook.com/watch/?v=456"));
        Intent started = awaitResult(activity);
        assertEquals(base + "/files/456_sd.mp4", started.getStringExtra(VideoPlayerActivity.VIDEO_URL_KEY));
    }

    @Test
    public void videoWithoutLinksToastsAndStays() throws Exception {
        // No file is written for 789, so the lookup finds no links.
        WebViewActivity activity = open("https://www.facebook.com/watch/?v=789");
        assertNull(awaitResult(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backStepsThroughHistoryThenFinishes() {
        WebViewActivity activity = open("https://m.facebook.com/a");
        LoginWebViewFragment fragment = (LoginWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginWebViewFragment.class.getName());
        WebView webView = fragment.webView;
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://m.facebook.com/a", shadowOf(webView).getLastLoadedUrl());
        // Two history entries let the first back press go back in the WebView; with one entry
        // left, the second press finishes the activity.
        shadowOf(webView).pushEntryToHistory("https://m.facebook.com/a");
        shadowOf(webView).pushEntryToHistory("https://m.facebook.com/b");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
