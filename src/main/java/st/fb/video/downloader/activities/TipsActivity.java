/*
 * Applies the app theme through AppUtils.setupActivity before super.onCreate, then shows the
 * activity_tips layout; it has no other logic.
 */
package st.fb.video.downloader.activities;

import android.os.Bundle;

import app.facebook.client.AppUtils;

import st.fb.video.downloader.R;

/**
 * How to use the app: one screen of text.
 */
public class TipsActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppUtils.setupActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
	}
}
