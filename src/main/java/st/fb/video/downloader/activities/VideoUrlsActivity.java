/*
 * Lets the user paste or type a link, then either downloads it directly or opens it in
 * WebViewActivity. onCreate wires the input field and the clear and continue buttons, and starts a
 * native ad load; onResume fills the field from the clipboard. submitUrl picks the route: links
 * naming a .mp4, .mp3 or .jpg go to downloadVideo through checkStoragePermission. When permission
 * must first be asked for, onRequestPermissionsResult resumes the download from the stored
 * videoUrl. downloadVideo names the file, skips it if it already exists in the app's Downloads
 * subfolder, and otherwise queues it with DownloadManager.
 */
package st.fb.video.downloader.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.facebook.client.AppUtils;

import st.fb.video.downloader.R;
import st.fb.video.downloader.main.MainApplication;

public class VideoUrlsActivity extends AppCompatActivity implements  View.OnClickListener {
	/**
	 * Request code passed to requestPermissions in checkStoragePermission and matched in
	 * onRequestPermissionsResult; the two must stay equal for a deferred download to start.
	 */
	public static final int PERMISSION_REQUEST_STORAGE = 112;
	public static final String ITEM_VARIANT_KEY = "item_variant";
	public EditText urlEditText;
	public TextView guideText;
	public ImageButton clearButton;
	public Button continueButton;
	/**
	 * videoUrl is the link with a scheme added, ready to download; fileName, when non-empty,
	 * overrides the name downloadVideo would otherwise derive.
	 */
	public String videoUrl, fileName;
	public NativeAd nativeAd;
	public NativeAdLayout adContainer;
	public LinearLayout adView;
	public TextInputLayout urlInputLayout;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnClear:
				// Clearing the text fires afterTextChanged, which hides this button again.
				urlEditText.setText("");
				break;

			case R.id.buttonContinue:
				submitUrl();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_urls);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		urlEditText = (EditText) findViewById(R.id.videos_url);
		urlInputLayout = (TextInputLayout) findViewById(R.id.inputLayoutVideoUrl);
		continueButton = findViewById(R.id.buttonContinue);
		continueButton.setOnClickListener(this);
		clearButton = (ImageButton) findViewById(R.id.btnClear);
		guideText = findViewById(R.id.tvGuideDownload);
		guideText.setText(Html.fromHtml(getString(R.string.GuideDownloadVideoUrls)));


		urlEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the field holds non-blank text, so a field of
				// spaces counts as empty.
				clearButton.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
			}
		});
		clearButton.setOnClickListener(this);
		// The ad request is asynchronous; nothing is shown until onAdLoaded runs.
		loadNativeAd();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the ad, whose listener holds this activity.
		if (nativeAd != null) {
			nativeAd.destroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Returning true for every item marks all menu selections as handled, not only Home.
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_STORAGE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults != null
						&& grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Index 0 is WRITE_EXTERNAL_STORAGE, the first entry in the requested array,
					// so only its grant decides; the download uses the videoUrl saved by
					// submitUrl.
					downloadVideo();
				} else {
					Toast.makeText(this, getString(R.string.read_storage_permission_explanation), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String textCopied = "";
		try {
			// A NullPointerException from the clipboard read is swallowed and leaves the text
			// empty, so nothing is pasted.
			textCopied = AppUtils.getClipboardText(AppUtils.context);
		} catch (NullPointerException ignore) {

		}
		// Only text that starts with http and contains "facebook" is pasted, and it replaces
		// whatever the field held, on every resume.
		if (!TextUtils.isEmpty(textCopied) && textCopied.contains("facebook") && textCopied.startsWith("http")) {
			urlEditText.setText(textCopied);
		}
	}

	private void submitUrl() {
		String url = urlEditText.getText().toString().trim();

		// Input that is empty after trimming stops here with an error on the layout, and the
		// keyboard stays open.
		if (TextUtils.isEmpty(url)) {
			urlInputLayout.setError("Enter your video url");
			return;
		}

		hideKeyboard();
		// Clears any error left from an earlier empty submit.
		urlInputLayout.setError("");

		if (url.contains(".mp4") || url.contains(".mp3") || url.contains(".jpg")) {
			// Kept in a field because the download may have to wait for the permission callback.
			// DownloadManager takes only http and https links, so a link without either gets https.
			videoUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "https://" + url;

			// True only if the permission is already held; otherwise the download waits for
			// onRequestPermissionsResult.
			if (checkStoragePermission()) {
				downloadVideo();
			}
		} else {
			String urlOut = url.startsWith("http://") || url.startsWith("https://") ? url : MainApplication.facebookUrl + url;
			Intent intent = new Intent(VideoUrlsActivity.this, WebViewActivity.class);
			intent.putExtra("url", urlOut);
			startActivity(intent);
		}
	}

	private void downloadVideo() {
        Calendar c = Calendar.getInstance();
		StringBuilder fileName = new StringBuilder();
        // Name priority is the fileName field, then the hash of videoUrl, then a timestamp.
        // String.hashCode can be negative, which gives names such as -1234.
        if (!AppUtils.isNullOrEmpty(this.fileName)) {
            fileName.append(this.fileName);
        }  else if (!TextUtils.isEmpty(videoUrl)) {
            fileName.append(videoUrl.hashCode());
        } else {
            // Calendar.MONTH counts from 0, so a March date gives 2 here, and no part is
            // zero-padded.
            fileName.append(c.get(Calendar.YEAR));
            fileName.append("-" + c.get(Calendar.MONTH));
            fileName.append("-" + c.get(Calendar.DATE));
            fileName.append("-" + c.get(Calendar.HOUR_OF_DAY));
            fileName.append("-" + c.get(Calendar.MINUTE));
            fileName.append("-" + c.get(Calendar.SECOND));
        }

        // The extension always comes from videoUrl, in the timestamp branch too.
        fileName.append(AppUtils.getFileExtension(videoUrl));
		// This must name the same folder as subPath below, or the existence check looks somewhere
		// other than where DownloadManager writes.
		String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + MainApplication.appFolderName;
		File f = new File(outputDir);
		if (!f.exists()) { // create a directory When not exists
			f.mkdirs();
		}
		boolean isDownloaded = false;
		File file = new File(outputDir, fileName.toString());
		// Any existing file of the same name is taken as already downloaded, and no request is
		// queued.
		if (file.isFile()) {
			isDownloaded = true;
		}

		if (!isDownloaded) {
			String message = getString(R.string.in_progress);
			Toast.makeText(VideoUrlsActivity.this, message, Toast.LENGTH_LONG).show();
			Uri downloadUri = Uri.parse(videoUrl);
			DownloadManager.Request request = new DownloadManager.Request(downloadUri);
			request.setDescription("Facebook file"); //DownloadManager is showing this

			request.setTitle("Downloading by Video Download");
			// Media scanning and the visible notification are set only on API 11 and up.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			}
			// This path is relative to the public Downloads folder, and it mirrors outputDir. The
			// app folder goes into the sub-path: from Android 10 on, the directory type must be a
			// standard public directory.
			String subPath = MainApplication.appFolderName + File.separator + fileName.toString();
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, subPath);
			try {
				DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				manager.enqueue(request); //enqueue the file
			} catch (Exception ex) {
				Toast.makeText(VideoUrlsActivity.this, "Download error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		} else {
			String message = getString(R.string.file_exists);
			Toast.makeText(VideoUrlsActivity.this, message, Toast.LENGTH_LONG).show();
		}
	}

	private void loadNativeAd() {
		nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
		nativeAd.setAdListener(new NativeAdListener() {
			// Load errors are ignored, so the ad container stays empty.
			@Override public void onError(Ad ad, AdError error) { }

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores a load callback for any ad other than the current one, such as one that
				// was replaced or cleared in the meantime.
				if (VideoUrlsActivity.this.nativeAd == null || VideoUrlsActivity.this.nativeAd != ad) {
					return;
				}
				displayNativeAd(VideoUrlsActivity.this, VideoUrlsActivity.this.nativeAd);
			}

			@Override public void onAdClicked(Ad ad) {
			}

			@Override public void onLoggingImpression(Ad ad) {
			}

			@Override public void onMediaDownloaded(Ad ad) {
			}

		});
		nativeAd.loadAd();
	}

	private void renderNativeAd(NativeAd nativeAd) {
		// Detaches the ad from any earlier views before it is bound to the new layout.
		nativeAd.unregisterView();
		adContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with attachToRoot false and added by hand on the next line, so each call adds
		// one more ad view to the container.
		adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ads, adContainer, false);
		adContainer.addView(adView);

		LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
		AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
		adChoicesContainer.removeAllViews();
		// The choices slot is emptied first, so it holds only this options view.
		adChoicesContainer.addView(adOptionsView, 0);

		AdIconView nativeAdIcon = (AdIconView)adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
		TextView sponsoredLabel = (TextView)adView.findViewById(R.id.native_ad_sponsored_label);
		Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		// INVISIBLE, not GONE, keeps the button's space when there is no call to action, so the
		// layout does not shift.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
		// Only the title and the call-to-action button are clickable; the media and icon views are
		// passed to registerViewForInteraction separately.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
	}

	/**
	 * Static bridge that the ad listener uses to render on the given activity.
	 */
	public static void displayNativeAd(VideoUrlsActivity activity, NativeAd nativeAd) {
		activity.renderNativeAd(nativeAd);
	}


    /**
     * Returns true only when write permission is already granted. Below API 23 it cannot ask, so
     * it shows a toast and returns false. Otherwise it asks, after an explanation dialog if the
     * system advises one, and returns false so the caller waits for onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (hasStoragePermission(this)) {
            // We already have permission, so handle as normal

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Toast.makeText(this, "No permission to write on storage!", Toast.LENGTH_LONG).show();
            return false;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Show our own UI to explain to the user why we need to read the storage
            // before actually requesting the permission and showing the default UI
            new AlertDialog.Builder(this).setTitle(R.string.storage_permission_explanation)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The inner version check repeats the outer guard because
                            // requestPermissions exists only from API 23.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
                        }
                    }
                }).show();
            return false;
        } else {
            // No explanation needed, we can request the permission.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
            return false;
        }

        return true;
    }

    public boolean hasStoragePermission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked, though both read and write are requested.
        int res = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
