/*
 * Builds a square video thumbnail card in code. A full-size image sits under a shaded bottom strip
 * that holds a video icon and duration text, with a menu button and an empty container in the
 * bottom-right corner. Children draw in the order they are added, so the strip covers the image
 * and the menu button sits on top. onMeasure ignores the parent's limits and sizes the card to
 * maxSize on both sides, so callers must set maxSize before layout.
 */
package app.facebook.client;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import st.fb.video.downloader.R;

public class VideoThumbCard extends CardView {

    public VideoThumbCard(Context context, boolean showDurationText) {
        super(context);
        setCardElevation(10.0F);
        setRadius(20.0F);

        // Video thumbnail
        thumbnail = new ImageView(context);
        // MATCH_PARENT both ways makes the image fill the card as the bottom layer.
        addView(thumbnail, LayoutParamsFactory.createFrame(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        thumbContainer = new FrameLayout(context);
        int thumbContainerSize = 46;
        addView(thumbContainer, LayoutParamsFactory.createFrame(thumbContainerSize, thumbContainerSize, Gravity.BOTTOM | Gravity.RIGHT));

        // Shadow
        bottomBar = new FrameLayout(context);
        bottomBar.setBackgroundResource(R.drawable.black_above_shadow);
        bottomBar.setPadding(AppUtils.dp(8), AppUtils.dp(5), AppUtils.dp(5), AppUtils.dp(5));
        FrameLayout.LayoutParams shadowParams = LayoutParamsFactory.createFrame(LayoutParams.MATCH_PARENT, 26, Gravity.BOTTOM | Gravity.LEFT);
        addView(bottomBar, shadowParams);
        // Video icon
        ImageView cameraIcon = new ImageView(context);
        cameraIcon.setImageResource(R.drawable.ic_video);
        bottomBar.addView(cameraIcon, LayoutParamsFactory.createFrame(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));

        // Duration
        durationText = new TextView(context);
        durationText.setTextColor(0xffffffff);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        // The 18 offset places the text to the right of the camera icon.
        bottomBar.addView(durationText, LayoutParamsFactory.createFrame(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT, 18.0F, -0.7F, 0.0F, 0.0F));

        //menu button
        menuButton = new ImageView(context);
        menuButton.setBackgroundResource(R.drawable.above_shadow);
        menuButton.setImageResource(R.drawable.ic_header_menu_more);
        // The menu button is added last so it draws above the strip where the two overlap in the
        // bottom-right corner.
        addView(menuButton, LayoutParamsFactory.createFrame(24, 24.0F, Gravity.BOTTOM | Gravity.RIGHT, 0.0F, 3.0F, 5.0F, 0.0F));

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with maxSize 300 both specs become EXACTLY 300, giving a 300x300 card whatever
        // the parent offers. Left at its default 0, the card measures 0x0.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ImageView menuButton;
    public ImageView thumbnail;
    public TextView durationText;
    public FrameLayout thumbContainer;
    public FrameLayout bottomBar;

    /**
     * Side length, in pixels, that onMeasure forces for both width and height.
     */
    public int maxSize;
}
