/*
 * Hosts a LoginWebViewFragment for a link passed in the intent, and routes Back into the
 * fragment's page history. onCreate reads the url and title extras, falls back to facebookUrl and
 * "Newsfeed", shows the fragment through showFragment and increments an open count in
 * AppPreferences.
 */
package st.fb.video.downloader.activities;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.facebook.client.AppPreferences;
import app.ui.download.LoginWebViewFragment;

import st.fb.video.downloader.R;
import st.fb.video.downloader.main.MainApplication;

public class WebViewActivity extends BaseActivity {
	public String title, url;

	public void showFragment(String title, Fragment fragment){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The tag is the fragment's class name, which onBackPressed uses to find the fragment
		// again.
		transaction.replace(R.id.frame, fragment, fragment.getClass().getName());
		transaction.addToBackStack(null);
		transaction.commit();
		setTitle(title);
	}

	@Override
	public AssetManager getAssets() {
		return getResources().getAssets();
	}

	@Override
	public void onBackPressed() {
		LoginWebViewFragment backFragment = (LoginWebViewFragment) getSupportFragmentManager().findFragmentByTag(LoginWebViewFragment.class.getName());
		// Back first steps through the web view's history; the activity closes only when that
		// history is exhausted.
		if (backFragment != null && backFragment.canGoBack()) {
			backFragment.goBack();
			return;
		}
		finish();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		if(getIntent() != null){
			url = getIntent().getStringExtra("url");
			title = getIntent().getStringExtra("title");
		}
		// Missing extras and empty strings both fall back to the defaults.
		if (TextUtils.isEmpty(url)) {
			url = MainApplication.facebookUrl;
		}
		if (TextUtils.isEmpty(title)) {
			title = "Newsfeed";
		}

		showFragment(title, LoginWebViewFragment.newInstance(url));
		AppPreferences.incrementOpenAppsCount(AppPreferences.webSuffix);
	}

}
