/*
 * Holds app-wide constants and static state shared by the activities, and sets the app up at
 * start. onCreate initializes the ads SDK, records whether the build is debuggable, sets initState
 * to 1 and initializes AppUtils. getSession hands out one cached FacebookClient and rebuilds it
 * once it is older than fifteen minutes.
 */
package st.fb.video.downloader.main;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.CookieManager;

import com.facebook.ads.AudienceNetworkAds;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import app.facebook.client.AppUtils;
import app.facebook.client.FacebookClient;

/**
 * Facebook Video Downloader
 */

public class MainApplication extends Application {

	public static String liteFileUrl = "https://lite_file";
	public final static String facebookUrl = "https://m.facebook.com/";
	public final static String homeChromeUrl = facebookUrl + "home.php?sk=h_chr";
	public final static String homeUrl = facebookUrl + "home.php?sk=h_nor&refid=8";
	public final static String watchUrl = facebookUrl + "watch/";
	/**
	 * Folder under the public Downloads directory; VideoUrlsActivity uses it both for the
	 * existence check and for the DownloadManager destination.
	 */
	public final static String appFolderName = "FB Video Downloader";
	public static final String emptyValue = "";

	public static int initState;
	public static boolean cookieSyncDone;
	public static boolean networkReady;
	public static boolean updateChecked;
	public static String feedbackEmail = "feedback@mail.example";
	public static String feedbackSubject = "FeedBack to FbVideoDownloader";

	public static boolean adsReady;

	public static boolean isDebuggable;
	public static FacebookClient sessionClient;
	public static long lastSessionTime;
	public static CountDownLatch initLatch;

	public static HashMap<String, Object> extras;
	public static Set<String> stringSet;

	/**
	 * Synchronized, so callers run one at a time. A new latch is made when none exists or the last
	 * one has reached zero, and the finally block counts it down on every exit, exceptions
	 * included.
	 */
	public static synchronized FacebookClient getSession() throws IOException, InterruptedException {
		if (initLatch != null && initLatch.getCount() != 0) {
			initLatch.await();
		} else {
			initLatch = new CountDownLatch(1);
		}

		try {

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			String cookie = cookieManager.getCookie("https://m.facebook.com");
			if (AppUtils.isNullOrEmpty(cookie)) {
				cookieManager.getCookie("https://www.facebook.com");
			}

			// the session client is recreated after 15 minutes
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// 900000 ms is 15 × 60 × 1000; with lastSessionTime at T, a call at T + 900001 builds
			// a new client, while a call at T + 900000 reuses the old one.
			if (sessionClient == null || lastSessionTime < (currentTime - 900000L)) {
				sessionClient = new FacebookClient();
				lastSessionTime = currentTime;
			}
			return sessionClient;
		} finally {
			initLatch.countDown();
		}

	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	public final static String unusedTag = "haha";
	public final static String defaultSuffix = "";
	public final static int retryLimit = 5;

	@Override
	public void onCreate() {
		super.onCreate();
        AudienceNetworkAds.initialize(this);
		// FLAG_DEBUGGABLE is a single bit in flags; a non-zero AND means the app is marked
		// debuggable.
		isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		initState = 1;

		AppUtils.init(this);
	}

}
