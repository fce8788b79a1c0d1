/*
 * Builds a settings screen whose buttons all report to one onClick that dispatches on the view id:
 * an about dialog, app rating, a tips screen, sharing and a theme picker. The about dialog is
 * built once and cached in aboutDialog, and its close and check-update handlers dismiss that
 * cached instance. Store links try the market scheme first and fall back to a web listing when no
 * activity can open it. onCreate counts the visit and attaches a banner ad, which onDestroy
 * releases along with any dialog still showing. Back and the up arrow both wait for Analytics to
 * report done before finishing.
 */
package st.fb.video.downloader.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import androidx.appcompat.app.AlertDialog;

import app.facebook.client.Analytics;
import app.facebook.client.AppPreferences;
import app.facebook.client.ThemeUtil;

import st.fb.video.downloader.R;

public class SettingsActivity extends BaseActivity implements View.OnClickListener
{
	public final static String CLASS_NAME = SettingsActivity.class.getName();
	public static boolean isActive = false;
	public boolean isBusy = false;
	public Button checkUpdateButton;
	public AdView bannerAdView;

	/**
	 * Sends the user to this app's store listing, used by the about dialog's check-update button
	 * after the dialog is dismissed.
	 */
	private void openStorePage() {
		final String appPackageName = getPackageName(); // getPackageName() from
														// Context or Activity
														// object
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	public AlertDialog aboutDialog;

	/**
	 * Builds the dialog once and caches it in aboutDialog, so later calls reuse the same view
	 * and listeners and checkUpdateButton is only assigned on the first build.
	 */
	private void showAboutDialog() {
		if (aboutDialog == null) {
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			View textEntryView = getLayoutInflater().inflate(R.layout.dialog_about, null);

			checkUpdateButton = (Button) textEntryView.findViewById(R.id.btn_check_update);
			String strCheckUpdate = getResources().getString(R.string.str_check_update);
			checkUpdateButton.setText(strCheckUpdate);

			TextView versionText = (TextView) textEntryView.findViewById(R.id.txt_version);

			String version = "Version 1.0";

			versionText.setText(version);

			TextView btnClose = (TextView) textEntryView.findViewById(R.id.btn_close);
			btnClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissDialog(view);
				}
			});

			checkUpdateButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					update(v);
				}
			});
			aBuilder.setView(textEntryView);
			aboutDialog = aBuilder.create();
		}

		// These run on every call, including when the cached dialog is reused; the transparent
		// background leaves only the inflated layout visible, and outside taps cannot cancel it.
		aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		aboutDialog.setCanceledOnTouchOutside(false);
		aboutDialog.show();
	}

	/**
	 * The rated flag is saved before any launch is tried, so it is set whichever branch runs; the
	 * thank-you toast appears only when the market intent started.
	 */
	private void rateApp() {
		AppPreferences.markUserRated();
		String marketUrl = "market://details?id=" + getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
			Toast.makeText(this, R.string.thank_review, Toast.LENGTH_LONG).show();
		} catch (ActivityNotFoundException ex) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	/**
	 * Any clicked view whose id matches none of these branches does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnAbout) {
			showAboutDialog();
		}
		else if (v.getId() == R.id.btnRate) {
			rateApp();
		} else if (v.getId() == R.id.btnHowUse) {
			Intent intent = new Intent(this, TipsActivity.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.btnShare) {
			shareApp(this);
		}
		else if (v.getId() == R.id.btnAppTheme) {
			final String[] items = new String[] { "Light", "Dark" };
			// theme preference "0" is light, "1" is dark
			boolean isDarkTheme = !AppPreferences.getThemePref().equals("0");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Select Theme");
			// The preselected row is 1 (Dark) for any stored value other than "0", so a stored "1"
			// checks Dark.
			builder.setSingleChoiceItems(items, isDarkTheme ? 1 : 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A tap writes the preference only when it differs from the stored value; the
					// listener does not dismiss, so the dialog stays open after a choice.
					String selectedTheme = AppPreferences.getThemePref();
					if ("Light".equals(items[which])) {
						if (!selectedTheme.equals("0")) {
							AppPreferences.setThemePref("0");
						}
					} else if ("Dark".equals(items[which])) {
						if (!selectedTheme.equals("1")) {
							AppPreferences.setThemePref("1");
						}
					}
				}
			});

			// Kept in currentDialog so onDestroy can dismiss it if it is still showing.
			currentDialog = builder.create();
			currentDialog.show();
		}
	}

	/**
	 * Offers the app's store link through a chooser; MainActivity's rating prompt shares the same way.
	 */
	public static void shareApp(Activity activity) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String strShareMessage = "https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName();
		shareIntent.putExtra(Intent.EXTRA_TEXT, strShareMessage);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_messsage));
		activity.startActivity(Intent.createChooser(shareIntent, "Share with"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing the dialogs still showing keeps their windows from outliving the activity.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
		if (aboutDialog != null && aboutDialog.isShowing()) {
			aboutDialog.dismiss();
		}
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the layout inflates with
		// it.
		ThemeUtil.setTheme(this, -1);
		super.onCreate(savedInstanceState);
		isActive = false;
		setContentView(R.layout.activity_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViewById(R.id.btnUpgrade).setOnClickListener(this);
		findViewById(R.id.btnHowUse).setOnClickListener(this);
		findViewById(R.id.btnAppTheme).setOnClickListener(this);
		findViewById(R.id.btnPolicy).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		findViewById(R.id.btnRate).setOnClickListener(this);
		findViewById(R.id.btnAbout).setOnClickListener(this);

		// Counts this screen's openings under the settings suffix.
		AppPreferences.incrementOpenAppsCount(AppPreferences.settingsSuffix);

		bannerAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		// Find the Ad Container
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		// Add the ad view to your activity layout
		adContainer.addView(bannerAdView);
		// The view is added to the container before loading; onDestroy calls destroy on it.
		bannerAdView.loadAd();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Reached only from the close button inside aboutDialog, so the cached dialog exists here.
	 */
	public void dismissDialog(View view) {
		aboutDialog.dismiss();
	}

	public void update(View view) {
		aboutDialog.dismiss();
		openStorePage();
	}

	@Override
	public void onBackPressed() {
		// finish is deferred until Analytics calls onDone, and the default back handling is not
		// invoked.
		Analytics.getInstance().execute(new Analytics.Callback() {
			@Override
			public void onDone() {
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Analytics.getInstance().execute(new Analytics.Callback() {
				@Override
				public void onDone() {
					finish();
				}
			});
		}
		// Returns true for every item, so all menu selections are consumed here even when they are
		// not the home arrow.
		return true;
	}
}
