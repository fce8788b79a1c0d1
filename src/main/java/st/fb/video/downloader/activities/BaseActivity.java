/*
 * Adds only one public field to AppCompatActivity; subclasses set it themselves, and nothing here
 * shows or dismisses the dialog.
 */
package st.fb.video.downloader.activities;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show a dialog; currentDialog is the one they show last.
 */
public class BaseActivity extends AppCompatActivity {
	public Dialog currentDialog;
}
