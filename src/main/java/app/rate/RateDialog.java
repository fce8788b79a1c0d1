/*
 * Shows a two-button prompt whose texts and icons depend on type, the step it is at: Like, then
 * Rate, Suggest or Share. onCreate binds the views and calls updateView. Each button click either
 * moves to another type and refreshes the views, or records the choice through RateManager and
 * closes. The choices live in RateManager's stored flags, and those flags decide whether the
 * prompt appears again.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import app.callback.Failed;
import app.callback.Finished;
import app.callback.Started;

import st.fb.video.downloader.R;

public class RateDialog extends Dialog {

    public TextView leftButtonText;
    public TextView rightButtonText;
    public ImageView likeIcon;
    public ImageView suggestIcon;
    public ImageView rateIcon;
    public TextView tipsText;
    public Context context;
    /**
     * Passed to RateManager.markFeedbacked when the right button is pressed at the Suggest step.
     */
    public Failed listener;
    /**
     * Notified after the right button at the Rate step opens the store.
     */
    public Finished callback;
    /**
     * Notified when the right button is pressed at the Share step.
     */
    public Started shareListener;
    /**
     * When true, a liked answer leads at random to Share or Rate, and rateable is not consulted.
     */
    public boolean shareable = false;
    public boolean rateable = true;
    public static enum DialogType {
        Like, Rate, Suggest, Share;
    }

    public DialogType type = DialogType.Like;

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public void setRateable(boolean rateable) {
        this.rateable = rateable;
    }


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_dialog);
        likeIcon = (ImageView)findViewById(R.id.img_rate);
        suggestIcon = (ImageView)findViewById(R.id.img_feedback);
        rateIcon = (ImageView)findViewById(R.id.img_memda);
        tipsText = (TextView)findViewById(R.id.tips);
        leftButtonText = (TextView) findViewById(R.id.leftbuttonText);
        rightButtonText = (TextView) findViewById(R.id.rightbuttonText);
        findViewById(R.id.leftbutton).setOnClickListener(new LeftButtonListener());
        findViewById(R.id.rightbutton).setOnClickListener(new RightButtonListener());
        updateView();
        // The back key cannot close the dialog; only the buttons close it.
        this.setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Each branch sets only the views it names, so any view a branch leaves out keeps its layout
     * value or whatever an earlier step set; Like keeps the layout's button labels.
     */
    public void updateView() {
        if (type == DialogType.Like) {
            tipsText.setText(R.string.rate_like);
            rateIcon.setVisibility(View.INVISIBLE);
            suggestIcon.setVisibility(View.INVISIBLE);
            likeIcon.setVisibility(View.VISIBLE);
        }

        if (type == DialogType.Rate) {
            likeIcon.setVisibility(View.INVISIBLE);
            rateIcon.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.rate_5stars);
            leftButtonText.setText(R.string.rate_5stars_left);
            rightButtonText.setText(R.string.star_rating);
        }

        if (type == DialogType.Suggest) {
            likeIcon.setVisibility(View.INVISIBLE);
            suggestIcon.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.rate_suggest);
            leftButtonText.setText(R.string.rate_suggest_left);
            rightButtonText.setText(R.string.rate_suggest_right);
        }

        if (type == DialogType.Share) {
            tipsText.setText(R.string.rate_share_remind);
            leftButtonText.setText(R.string.rate_share_left);
            rightButtonText.setText(R.string.rate_share_right);
        }
    }


    public class LeftButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The return stops the Suggest branch below from running on this same click, now that
            // type is Suggest.
            if (type == DialogType.Like) {
                type = DialogType.Suggest;
                updateView();
                RateManager.setNotLiked(context);
                return;
            } else if (type == DialogType.Rate) {
                RateManager.markLatered(context);
                cancel();
            }

            if (type == DialogType.Suggest) {
                cancel();
                RateManager.dismissDialog();
            }

            if (type == DialogType.Share) {
                cancel();
            }
        }
    }

    public class RightButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // nextInt(2) returns 0 or 1 with even odds, which picks Share or Rate.
            if (type == DialogType.Like) {
                if (shareable) {
                    Random rand = new Random();
                    int r = rand.nextInt(2);
                    if (r == 0) {
                        type = DialogType.Share;
                    } else {
                        type = DialogType.Rate;
                    }
                    updateView();
                    RateManager.setLiked(context);
                } else {
                    if (rateable) {
                        type = DialogType.Rate;
                        updateView();
                        RateManager.setLiked(context);
                    } else {
                        RateManager.setLiked(context);
                        cancel();
                        RateManager.dismissDialog();
                    }
                }
                // Returning keeps the branches below from acting on the type just chosen during
                // the same click.
                return;
            }
            if (type == DialogType.Rate) {
                // rateApp marks the app rated, opens the store listing and dismisses the manager's
                // dialog.
                RateManager.rateApp(context);
                if (callback != null) {
                    callback.onFinished();
                }
                cancel();
            }
            if (type == DialogType.Suggest) {
                // markFeedbacked records the choice, calls the listener and dismisses the
                // manager's dialog.
                RateManager.markFeedbacked(context, listener);
                cancel();
            }
            if (type == DialogType.Share) {
                if (shareListener != null) {
                    shareListener.onStarted();
                }
                // Setting notLiked stops RateManager's try methods from creating the prompt again.
                RateManager.setNotLiked(context);
                cancel();
            }
        }
    }

    /**
     * Starts at the Like step with no listener.
     */
    public RateDialog(Context context) {
        this(context, DialogType.Like, null);
    }

    public RateDialog(Context context, DialogType type, Failed listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }
    /**
     * The four-argument forms differ only in whether they store a share listener or a finish
     * callback.
     */
    public RateDialog(Context context, DialogType type, Failed listener, Started shareListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.shareListener = shareListener;
    }
    public RateDialog(Context context, DialogType type, Failed listener, Finished callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.callback = callback;
    }
}
