/*
 * onCreate wires the three buttons, subscribes to the albumsLoaded event, asks for storage read
 * permission if it is missing and starts a media scan. The scan's result arrives later in
 * didReceivedEvent, which rebuilds the grid of video cards, and a second scan runs once the
 * permission is granted. Rating, sharing and feedback prompts are set up through RateManager. The
 * observer is removed in onDestroy, so scan events stop reaching a finished screen.
 */
package st.fb.video.downloader.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import app.callback.Failed;
import app.callback.Started;
import app.facebook.client.AppUtils;
import app.facebook.client.DownloadManager2;
import app.facebook.client.VideoThumbCard;
import app.media.model.MediaLibrary;
import app.rate.RateManager;
import app.rate.ShareDialog;

import st.fb.video.downloader.R;
import st.fb.video.downloader.main.MainApplication;

/**
 * Main screen: opens Facebook, the link screen and Settings, and lists the videos downloaded into
 * the app's folder.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, DownloadManager2.Observer {
	/**
	 * Request code that onRequestPermissionsResult checks to pick out this storage request.
	 */
	public static final int PERMISSION_REQUEST_READ = 113;
	public GridLayout videosGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppUtils.setupActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btnFacebook).setOnClickListener(this);
		findViewById(R.id.btnVideoUrls).setOnClickListener(this);
		findViewById(R.id.btnSettings).setOnClickListener(this);
		videosGrid = findViewById(R.id.videos_grid);

		// Registered before the scan starts, so the scan's albumsLoaded event finds this observer.
		DownloadManager2.getInstance().addObserver(this, DownloadManager2.albumsLoaded);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_READ);
		}
		// Runs even while the permission request is pending; a grant triggers a second scan.
		MediaLibrary.loadMedia(0);

		// After the user rates, the share flow from SettingsActivity is offered.
		RateManager.setCallback(new RateManager.RateCallback() {
			@Override
			public void onRated() {
				SettingsActivity.shareApp(MainActivity.this);
			}
		});
		// The Failed callback drafts a feedback email; the Started callback shows ShareDialog,
		// with RateManager.CallbackForwarder receiving its answers.
		RateManager.tryShowLikeDialog(this, new Failed() {
			@Override
			public void onFailed() {
				// ACTION_SENDTO with a mailto URI lets only email apps handle the intent.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + MainApplication.feedbackEmail));
				intent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.feedbackSubject);
				startActivity(intent);
			}
		}, new Started() {
			@Override
			public void onStarted() {
				new ShareDialog(MainActivity.this, new RateManager.CallbackForwarder()).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnFacebook) {
			startActivity(new Intent(this, WebViewActivity.class));
		} else if (v.getId() == R.id.btnVideoUrls) {
			startActivity(new Intent(this, VideoUrlsActivity.class));
		} else if (v.getId() == R.id.btnSettings) {
			startActivity(new Intent(this, SettingsActivity.class));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The results array can be empty when the request is interrupted, so its length is checked
		// before the first result is read.
		if (requestCode == PERMISSION_REQUEST_READ && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			MediaLibrary.loadMedia(0);
		}
	}

	/**
	 * args: requestCode, image albums, image album id, video albums, video album id. Shows the
	 * video album of the app's folder, or nothing when there is none.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void didReceivedEvent(int id, Object... args) {
		// Cleared first, so a repeated event replaces the cards instead of adding to them, and the
		// grid stays empty when no album matches.
		videosGrid.removeAllViews();
		Integer videoAlbumId = (Integer) args[4];
		if (videoAlbumId == null) {
			return;
		}
		for (MediaLibrary.Album album : (ArrayList<MediaLibrary.Album>) args[3]) {
			if (album.bucketId == videoAlbumId) {
				for (MediaLibrary.MediaItem item : album.items) {
					videosGrid.addView(createCard(item));
				}
				// Only the first album with that bucket id is shown.
				return;
			}
		}
	}

	public VideoThumbCard createCard(final MediaLibrary.MediaItem item) {
		VideoThumbCard card = new VideoThumbCard(this, true);
		// AppUtils.dp(110) is 330 px at density 3.
		card.maxSize = AppUtils.dp(110);
		// duration is formatted as whole seconds; e.g. 125 gives 2:05. Locale.US keeps ASCII
		// digits whatever the device language.
		card.durationText.setText(String.format(Locale.US, "%d:%02d", item.duration / 60, item.duration % 60));
		// MINI_KIND asks for the small thumbnail size; createVideoThumbnail returns null when no
		// frame can be read, and the card then goes without a thumbnail.
		Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MINI_KIND);
		if (thumbnail != null) {
			card.thumbnail.setImageBitmap(thumbnail);
		}
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, VideoPlayerActivity.class);
				// The local file path goes in the same extra that LoginWebViewFragment fills with
				// a remote link.
				intent.putExtra(VideoPlayerActivity.VIDEO_URL_KEY, item.path);
				startActivity(intent);
			}
		});
		return card;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the addObserver in onCreate; without it the singleton manager would keep the
		// finished activity and call it on later scans.
		DownloadManager2.getInstance().removeObserver(this, DownloadManager2.albumsLoaded);
	}
}
