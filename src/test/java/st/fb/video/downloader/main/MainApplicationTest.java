/*
 * Checks that MainApplication.getSession hands back the same FacebookClient while lastSessionTime
 * is under 15 minutes old and builds a new one after that, moving lastSessionTime back instead of
 * waiting.
 */
package st.fb.video.downloader.main;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.facebook.client.FacebookClient;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void getSessionReusesItsClientFor15Minutes() throws Exception {
        // Clearing the static client makes the first call create one and set lastSessionTime.
        MainApplication.sessionClient = null;
        FacebookClient first = MainApplication.getSession();
        MainApplication.lastSessionTime -= 14 * 60 * 1000L;
        assertSame(first, MainApplication.getSession());
        // Another 2 minutes makes the session 16 minutes old, past the 15-minute limit.
        MainApplication.lastSessionTime -= 2 * 60 * 1000L;
        assertNotSame(first, MainApplication.getSession());
    }
}
