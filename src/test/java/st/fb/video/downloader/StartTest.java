/*
 * Follows the launch path. The application class is MainApplication, SplashActivity waits about
 * two seconds before starting MainActivity and finishing, and each of MainActivity's three main
 * buttons opens its own screen. Looper time is advanced with idleFor rather than real sleeps, so
 * the splash delay is checked by its bounds: nothing has started at 1900 ms, and MainActivity has
 * started by 2100 ms.
 */
package st.fb.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import st.fb.video.downloader.activities.MainActivity;
import st.fb.video.downloader.activities.SettingsActivity;
import st.fb.video.downloader.activities.SplashActivity;
import st.fb.video.downloader.activities.VideoUrlsActivity;
import st.fb.video.downloader.activities.WebViewActivity;
import st.fb.video.downloader.main.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWhoseButtonsOpenTheirScreens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // 200 ms more brings the total to 2100 ms, past the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the intent the splash produced, as on a real launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Parallel arrays: buttons[i] must start screens[i].
        int[] buttons = {R.id.btnFacebook, R.id.btnVideoUrls, R.id.btnSettings};
        Class<?>[] screens = {WebViewActivity.class, VideoUrlsActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen is started with no extras.
            assertEquals(null, started.getExtras());
        }
    }
}
