package st.fb.video.downloader.activities;

import android.os.Bundle;

import st.fb.video.downloader.R;

/**
 * How to use the app: one screen of text.
 */
public class TipsActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
	}
}
