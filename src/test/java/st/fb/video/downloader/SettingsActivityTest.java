/*
 * Checks the buttons of SettingsActivity and the stored theme preference under Robolectric.
 * themeOf reads an activity's applied theme through getThemeResId by reflection, so the tests can
 * check that activities created after a change, MainActivity and TipsActivity included, pick up
 * the stored choice. The other tests click a settings button and inspect the dialog it keeps in
 * currentDialog or aboutDialog, or the intent it started.
 */
package st.fb.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import app.facebook.client.AppPreferences;
import st.fb.video.downloader.activities.MainActivity;
import st.fb.video.downloader.activities.SettingsActivity;
import st.fb.video.downloader.activities.TipsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    public SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    public static int themeOf(Activity activity) {
        // Called by reflection because getThemeResId is not part of the public Activity API.
        return ReflectionHelpers.callInstanceMethod(activity, "getThemeResId");
    }

    @Test
    public void themeChoiceIsStoredAndApplied() {
        SettingsActivity activity = start();
        // With nothing stored, the light AppTheme applies and the first list item, Light, is
        // checked.
        assertEquals(R.style.AppTheme, themeOf(activity));
        activity.findViewById(R.id.btnAppTheme).performClick();
        ListView list = ((AlertDialog) activity.currentDialog).getListView();
        assertEquals("Light", list.getAdapter().getItem(0));
        assertEquals("Dark", list.getAdapter().getItem(1));
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(1);
        // The choice is stored as the item's index in string form.
        assertEquals("1", AppPreferences.getThemePref());

        // Only activities created after the change are checked, since the theme is read when an
        // activity is built.
        SettingsActivity dark = start();
        assertEquals(R.style.DarkTheme, themeOf(dark));
        assertEquals(R.style.DarkTheme, themeOf(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertEquals(R.style.DarkTheme, themeOf(Robolectric.buildActivity(TipsActivity.class).setup().get()));
        dark.findViewById(R.id.btnAppTheme).performClick();
        list = ((AlertDialog) dark.currentDialog).getListView();
        // The dialog preselects the stored choice, so Dark is checked here.
        assertEquals(1, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(0);
        // Choosing Light stores "0" again, restoring the default.
        assertEquals("0", AppPreferences.getThemePref());
    }

    @Test
    public void aboutShowsVersionAndCheckUpdateOpensStore() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.btnAbout).performClick();
        assertTrue(activity.aboutDialog.isShowing());
        assertEquals("Version 1.0", ((TextView) activity.aboutDialog.findViewById(R.id.txt_version)).getText().toString());
        activity.aboutDialog.findViewById(R.id.btn_close).performClick();
        assertFalse(activity.aboutDialog.isShowing());

        activity.findViewById(R.id.btnAbout).performClick();
        activity.checkUpdateButton.performClick();
        // Check update closes the about dialog before opening the store listing.
        assertFalse(activity.aboutDialog.isShowing());
        assertEquals("market://details?id=st.fb.video.downloader", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateMarksRatedAndOpensStore() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.btnRate).performClick();
        // Rate marks the user as having rated before opening the store listing.
        assertTrue(AppPreferences.isUserAlreadyRate());
        assertEquals("market://details?id=st.fb.video.downloader", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersStoreLinkThroughChooser() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share text is wrapped in a chooser rather than sent to one app.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=st.fb.video.downloader", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void howToUseStartsTipsWithItsText() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.btnHowUse).performClick();
        Intent tips = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
        // TipsActivity is built from the exact intent settings started, and it shows tips_text in
        // tvTips.
        TipsActivity screen = Robolectric.buildActivity(TipsActivity.class, tips).setup().get();
        assertEquals(screen.getString(R.string.tips_text), ((TextView) screen.findViewById(R.id.tvTips)).getText().toString());
    }

    @Test
    public void bannerIsShownAndBackAndHomeClose() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        // The banner container's first child is the ad view added at setup.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Back finishes the activity, and the home menu item is handled (returns true) and
        // finishes it too.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        SettingsActivity other = start();
        assertTrue(other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(other.isFinishing());
    }
}
