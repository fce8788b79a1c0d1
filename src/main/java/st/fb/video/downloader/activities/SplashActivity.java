/*
 * Shows a full-screen splash layout, then after 2000 ms starts MainActivity and finishes itself,
 * so back from MainActivity does not return here.
 */
package st.fb.video.downloader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.facebook.client.AppUtils;

import st.fb.video.downloader.R;

public class SplashActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppUtils.initialize();
		// The no-title feature is requested before super.onCreate and setContentView, since window
		// features must be set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppUtils.setupActivity(this);
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		(new Handler()).postDelayed(new Runnable() {
			// Posted on a Handler created here, so this runs on the main thread after the delay.
			public void run() {
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				SplashActivity.this.startActivity(i);
				SplashActivity.this.finish();
			}
		}, 2000);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
