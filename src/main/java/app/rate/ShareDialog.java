/*
 * Shows an image with two buttons, both of which close the dialog and mark the user as liked in
 * RateManager; the right button also notifies the callback. The image is loaded on each start,
 * with the load call chosen by screen width, and released on each stop, so loads and releases stay
 * paired.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.callback.Failed;
import app.facebook.client.BitmapUtils;
import app.facebook.client.DisplayUtil;

import st.fb.video.downloader.R;

public class ShareDialog extends Dialog {

    

    public static interface Callback {
        public void onAccepted();
    }

    public Context context;
    public Choice choice;
    public Failed listener;
    public Callback callback;
    public ImageView shareImage;

    public ShareDialog(Context context, Choice choice,
            Failed listener, Callback callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        this.choice = choice;
        this.callback = callback;
    }

    /**
     * Uses the default dialog theme and leaves listener and choice null.
     */
    public ShareDialog(Context context, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        findViewById(R.id.leftbutton).setOnClickListener(new CancelListener());
        findViewById(R.id.rightbutton).setOnClickListener(new ConfirmListener());
        // The back key cannot close the dialog; only the buttons do.
        this.setCancelable(false);
        shareImage = (ImageView)findViewById(R.id.share_top_img);
    }

    @Override
    public void onStart() {
        super.onStart();

        Bitmap bitmap = null;

        int screenWidth = DisplayUtil.getScreenWidth(getContext());

        // Above 480 the image loads with no extra argument; widths from 360 to 480 pass 2, and
        // narrower screens pass 4, so a width of 400 takes the middle call.
        if (screenWidth > 480) {
            bitmap = BitmapUtils.load(getContext().getResources(), "rate_pics/rate_pic.png");
        } else if (screenWidth <= 480 && screenWidth >= 360) {
            bitmap = BitmapUtils.load(getContext().getResources(), "rate_pics/rate_pic.png", 2);
        } else {
            bitmap = BitmapUtils.load(getContext().getResources(), "rate_pics/rate_pic.png", 4);
        }

        shareImage.setImageBitmap(bitmap);
    }

    @Override
    public void onStop() {
        super.onStop();
        BitmapUtils.recycle(shareImage);
    }

    public class ConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareDialog.this.cancel();
            RateManager.setLiked(context);
            // The dialog is closed and the flag written before the callback runs.
            callback.onAccepted();
        }
    }

    public class CancelListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ShareDialog.this.cancel();
            // Declining still records liked, the same as confirming.
            RateManager.setLiked(context);
        }
    }


    public static enum Choice {
        Yes, No;
    }
}
