/*
 * Drives MainActivity and the rating flow end to end under Robolectric. Video cards come from rows
 * added to FakeMediaStore, and awaitCards pumps the main looper until the grid reaches the
 * expected child count. The rating tests rely on RateManager showing its dialog on the start that
 * reaches RateManager.threshold. prompt makes threshold − 1 silent starts, starts once more and
 * returns the static RateManager.dialog. That dialog's left and right buttons then move it through
 * the Suggest, Rate and Share stages.
 */
package st.fb.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.facebook.client.AppUtils;
import app.facebook.client.DownloadManager2;
import app.facebook.client.VideoThumbCard;
import app.media.model.MediaLibraryTest.FakeMediaStore;
import app.rate.RateDialog;
import app.rate.RateManager;
import app.rate.ShareDialog;
import st.fb.video.downloader.activities.MainActivity;
import st.fb.video.downloader.activities.VideoPlayerActivity;
import st.fb.video.downloader.main.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppUtils.initialize();
        FakeMediaStore.register();
    }

    public MainActivity start() {
        // setup drives the activity through create, start and resume, so the media load and any
        // rating prompt have already been triggered on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void awaitCards(MainActivity activity, int count) throws InterruptedException {
        // Polls for at most about 2 s and stops early once the count matches. The final assertion
        // then reports the actual count if it never did.
        for (int i = 0; i < 200 && activity.videosGrid.getChildCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, activity.videosGrid.getChildCount());
    }

    /** The rating prompt of the fifth start. */
    public RateDialog prompt() {
        for (int i = 1; i < RateManager.threshold; i++) {
            start();
            assertNull(ShadowDialog.getLatestDialog());
        }
        MainActivity activity = start();
        assertTrue(RateManager.dialog.isShowing());
        return RateManager.dialog;
    }

    public static void click(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void listsAppFolderVideosAndPlaysOnTap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // This video lies outside the app folder, so only the app-folder video should become a
        // card.
        FakeMediaStore.addVideo(1, 22, "/sdcard/DCIM/elsewhere.mp4", 5000);
        FakeMediaStore.addVideo(2, 11, FakeMediaStore.appFolder() + "/a.mp4", 90500);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        awaitCards(activity, 1);
        VideoThumbCard card = (VideoThumbCard) activity.videosGrid.getChildAt(0);
        // 90500 ms is shown as minutes and seconds, "1:30".
        assertEquals("1:30", card.durationText.getText().toString());
        assertTrue(card.maxSize > 0);
        card.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Tapping the card opens the player with the file path in the VIDEO_URL_KEY extra.
        assertEquals(FakeMediaStore.appFolder() + "/a.mp4", started.getStringExtra(VideoPlayerActivity.VIDEO_URL_KEY));

        // After destroy, an albumsLoaded event carrying nulls must not touch the grid: it keeps
        // its one card, so the destroyed activity no longer rebuilds it from events.
        controller.destroy();
        DownloadManager2.getInstance().postEvent(DownloadManager2.albumsLoaded, new Object[]{0, null, null, null, null});
        assertEquals(1, activity.videosGrid.getChildCount());
    }

    @Test
    public void asksForReadPermissionAndListsOnceGranted() throws Exception {
        FakeMediaStore.addVideo(2, 11, FakeMediaStore.appFolder() + "/a.mp4", 90500);
        MainActivity activity = start();
        // Without the permission, the first start asks for read access and lists nothing.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        awaitCards(activity, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The shadow grant comes first so that, when the result is delivered, the reload finds the
        // permission and shows the card.
        activity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_READ, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitCards(activity, 1);
    }

    @Test
    public void suggestStageSendsFeedbackMail() {
        RateDialog dialog = prompt();
        // The left button on the first stage records "not liked" and moves to Suggest. Its right
        // button then sends the feedback mail and closes the dialog.
        click(dialog, R.id.leftbutton);
        assertEquals(RateDialog.DialogType.Suggest, dialog.type);
        assertTrue(RateManager.isNotLiked(dialog.getContext()));
        click(dialog, R.id.rightbutton);
        assertFalse(dialog.isShowing());
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + MainApplication.feedbackEmail, mail.getDataString());
        assertEquals(MainApplication.feedbackSubject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(RateManager.isFeedbacked(dialog.getContext()));
        // Once feedback is saved, tryShowLikeDialog declines to show the prompt again.
        assertFalse(RateManager.tryShowLikeDialog(dialog.context, null, null));
    }

    @Test
    public void likeLeadsToRateOrShareAndRateOpensStore() {
        RateDialog dialog = prompt();
        click(dialog, R.id.rightbutton);
        // After a like, either Rate or Share may follow, so the test forces Rate. updateView is
        // needed after changing the stage so the buttons act for it.
        assertTrue(dialog.type == RateDialog.DialogType.Rate || dialog.type == RateDialog.DialogType.Share);
        assertTrue(RateManager.isLiked(dialog.context));

        dialog.type = RateDialog.DialogType.Rate;
        dialog.updateView();
        click(dialog, R.id.rightbutton);
        assertTrue(RateManager.isRated(dialog.context));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=st.fb.video.downloader", store.getDataString());
        // Rating opens the store listing and clears the static dialog reference.
        assertNull(RateManager.dialog);
    }

    @Test
    public void shareStageShowsShareDialogWhoseConfirmSharesTheApp() {
        RateDialog dialog = prompt();
        // Confirming the Share stage opens a ShareDialog. Its right button starts a chooser
        // wrapping an ACTION_SEND of the store link.
        dialog.type = RateDialog.DialogType.Share;
        dialog.updateView();
        click(dialog, R.id.rightbutton);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        click(share, R.id.rightbutton);
        assertFalse(share.isShowing());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=st.fb.video.downloader", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareDialogWithChoiceSavesLikedOnEitherButton() {
        MainActivity activity = start();
        // A ShareDialog built with Choice.Yes already set saves "liked" even when the left button
        // is pressed.
        ShareDialog share = new ShareDialog(activity, ShareDialog.Choice.Yes, null, null);
        share.show();
        click(share, R.id.leftbutton);
        assertTrue(RateManager.isLiked(activity));
    }
}
