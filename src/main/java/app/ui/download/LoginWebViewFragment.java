/*
 * newInstance passes the start URL through the fragment arguments. onCreateView builds a WebView
 * with JavaScript and cookies turned on, loads that URL and runs openVideo on it, and the
 * WebViewClient also runs openVideo on every navigation. openVideo gives the network lookup to a
 * new thread, which posts the outcome back through the captured activity to show a toast or launch
 * the player. The host activity drives back navigation through canGoBack and goBack.
 */
package app.ui.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.facebook.client.AppUtils;
import app.media.model.VideoDetails;

import st.fb.video.downloader.activities.VideoPlayerActivity;
import st.fb.video.downloader.main.MainApplication;

/**
 * Facebook in a WebView. When the page it opens, or a link the user follows, is a video, the
 * video's links are resolved and the player is started with the best one.
 */
public class LoginWebViewFragment extends Fragment {

    public static final String URL_KEY = "url";
    /**
     * Group 1 is the digits after /videos/ or after a v= query parameter; e.g. a path /videos/123
     * gives 123 and a query ?v=456 gives 456. find accepts a match anywhere in the URL.
     */
    public static final Pattern VIDEO_ID_PATTERN = Pattern.compile("(?:/videos/|[?&]v=)(\\d+)");

    /**
     * Null until onCreateView runs, which canGoBack allows for; callers check canGoBack before
     * calling goBack.
     */
    public WebView webView;

    public static LoginWebViewFragment newInstance(String url) {
        LoginWebViewFragment fragment = new LoginWebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Cookies that the pages set are stored, so the pages can keep a signed-in session.
        CookieManager.getInstance().setAcceptCookie(true);
        // Returning true cancels that navigation; a link that is not a video returns false and
        // loads in the WebView as usual.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A followed video link opens the player; the current page stays.
                return openVideo(url);
            }
        });
        String url = getArguments().getString(URL_KEY);
        webView.loadUrl(url);
        // The start page loads either way; when its URL is a video, the player starts as well.
        openVideo(url);
        return webView;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Returns false when the url is not a Facebook video. Otherwise resolves its links off the UI
     * thread and starts VideoPlayerActivity with the HD link, else the SD link.
     */
    public boolean openVideo(String url) {
        Matcher matcher = VIDEO_ID_PATTERN.matcher(url);
        if (!matcher.find()) {
            return false;
        }
        final String videoId = matcher.group(1);
        // Captured on the calling thread; the worker later uses it to post back to the UI thread
        // and to start the player.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the lookup throws, and the UI step then reports it like a
                // missing link.
                String link = null;
                try {
                    VideoDetails details = MainApplication.getSession().getVideoLinks(videoId);
                    // e.g. an empty HD source and a set SD source pick the SD one.
                    link = AppUtils.isNullOrEmpty(details.getHdSrc()) ? details.getSrc() : details.getHdSrc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String videoUrl = link;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.isNullOrEmpty(videoUrl)) {
                            Toast.makeText(activity, "No video link found", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        intent.putExtra(VideoPlayerActivity.VIDEO_URL_KEY, videoUrl);
                        // The id is passed under the literal key videoId, next to the URL.
                        intent.putExtra("videoId", videoId);
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
        // True as soon as the id matches, before any link is known, so the navigation is cancelled
        // even when no link is found later.
        return true;
    }
}
