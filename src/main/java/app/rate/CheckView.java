/*
 * Draws a check mark that animates in: a colored disc opens from its center during the first half
 * of progress, and the check icon is uncovered during the second half, with a brief dip of the
 * disc radius at the start of each toggle. setChecked either animates progress or sets it
 * directly, and onDraw derives every shape from progress. Both layers are painted into bitmaps
 * that setVisibility(VISIBLE) allocates, so that call must come before the first draw.
 */
package app.rate;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.facebook.client.AppUtils;

public class CheckView extends View {

    /**
     * Length of each phase of the radius dip, as a fraction of the animation.
     */
    public static final float fractionThreshold = 0.2f;

    public static Paint fillPaint;
    public static Paint clearPaint;
    public static Paint strokeClearPaint;
    public static Paint borderPaint;
    public static Paint circlePaint;


    
    /**
     * Disc layer: the CLEAR hole erases only this bitmap, not the background circle already drawn
     * on the view's canvas.
     */
    public Bitmap frameBitmap;
    public Canvas frameCanvas;

    public Bitmap iconBitmap;
    public Canvas iconCanvas;

    public int size = 22;
    public int color;
    /**
     * Ranges from 0 (unchecked) to 1 (checked); the animator writes it through setProgress by way
     * of the property name.
     */
    public float progress;
    public boolean attached;
    public boolean forward = true;
    public Drawable checkDrawable;
    public boolean checked;
    public ObjectAnimator animator;
    public boolean drawBackground;
    public int checkOffset;

    


    /**
     * Construct a check view. 
     * @param context the context
     * @param check The drawable resource of the check image.
     */
    public CheckView(Context context, int check) {
        super(context);
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setColor(0);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            strokeClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokeClearPaint.setColor(0);
            strokeClearPaint.setStyle(Paint.Style.STROKE);
            strokeClearPaint.setStrokeWidth(AppUtils.dp(28));
            strokeClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(0xffffffff);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(AppUtils.dp(2));
        }

        // mutate() keeps the color filter set later from tinting other uses of the same resource.
        checkDrawable = context.getResources()
                .getDrawable(check)
                .mutate();
    }

    public void setSize(int sz) {
        this.size = sz;
    }

    public void setDrawBackground(boolean bg) {
        this.drawBackground = bg;
    }

    public void setCheckOffset(int offset) {
        this.checkOffset = offset;
    }
    
    private void animateTo(boolean to) {
        // A toggle during a running animation replaces it, so two animators never set progress.
        cancelAnimator();
        forward = to;
        animator = ObjectAnimator.ofFloat(this, "progress", to? 1 : 0);
        animator.setDuration(300);
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Stores the disc color without calling super, so the View's own background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * MULTIPLY tints the white parts of the image to the given color and keeps transparent parts
     * transparent.
     */
    public void setCheckColor(int color) {
        checkDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        invalidate();
    }

    public void setColors(int backgroundColor, int checkColor) {
        this.color = backgroundColor;
        checkDrawable.setColorFilter(new PorterDuffColorFilter(checkColor, PorterDuff.Mode.MULTIPLY));
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float p) {
        if (progress == p)
            return;
        progress = p;
        invalidate();
    }

    /**
     * The bitmaps are allocated only once, so a later size change does not resize them.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (frameBitmap == null) {
                frameBitmap = Bitmap.createBitmap(AppUtils.dp(size), AppUtils.dp(size), Bitmap.Config.ARGB_4444);
                frameCanvas = new Canvas(frameBitmap);
                iconBitmap = Bitmap.createBitmap(AppUtils.dp(size), AppUtils.dp(size), Bitmap.Config.ARGB_4444);
                iconCanvas = new Canvas(iconBitmap);

            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }


    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing while hidden, and also when the view rests unchecked with no background
        // wanted.
        if (getVisibility() != VISIBLE || (drawBackground == false && progress == 0f))
            return;

        // The paint is static and shared, so each draw sets its width from this view's size.
        strokeClearPaint.setStrokeWidth(AppUtils.dp(size + 6));
        frameBitmap.eraseColor(0);
        int cx = getMeasuredWidth() / 2;

        // At progress 0.25, circleProg is 0.5 and p is 0; at 0.75, circleProg is 1 and p is 0.5.
        float circleProg = (progress <= 0.5f) ? (progress / 0.5f) : 1.0f;
        float p = (progress < 0.5f) ? 0 : (progress - 0.5f) / 0.5f;

        // Elapsed fraction in either direction: unchecking at progress 0.9 gives p2 0.1, the same
        // as checking at 0.1.
        float p2 = forward ? progress : 1 - progress;
        float k2;
        // k2 rises to dp(2) and then falls: p2 0.1 gives dp(1), 0.2 gives dp(2), 0.3 gives dp(1),
        // and from 0.4 on it is 0.
        if (p2 < fractionThreshold) {
            k2 = AppUtils.dp(2) * p2 / fractionThreshold;
        } else {
            k2 = p2 < 2 * fractionThreshold ? AppUtils.dp(2) - AppUtils.dp(2) * (p2 - fractionThreshold) / fractionThreshold : 0;
        }

        // The background is a full-radius circle under the disc, drawn at any progress.
        if (drawBackground) {
            fillPaint.setColor(0x44000000);
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, cx - AppUtils.dp(1), fillPaint);
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, cx - AppUtils.dp(1), borderPaint);
        }

        float cr = cx - k2;

        // fillPaint is shared with the background pass, so its color is reset before the disc is
        // drawn.
        fillPaint.setColor(color);
        frameCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, cr, fillPaint);
        // The hole has radius cr * (1 - circleProg). At circleProg 0 the disc is fully erased,
        // and at 1 no hole is left.
        frameCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, cr * (1f - circleProg), clearPaint);
        canvas.drawBitmap(frameBitmap, 0, 0, null);

        // Draw the check
        iconBitmap.eraseColor(0);
        int w = checkDrawable.getIntrinsicWidth();
        int h = checkDrawable.getIntrinsicHeight();
        int x = (getMeasuredWidth() - w) / 2;
        int y = (getMeasuredHeight() - h) / 2;
        checkDrawable.setBounds(x, y + checkOffset, x + w, y + h + checkOffset);
        checkDrawable.draw(iconCanvas);

        // The clearing ring's radius falls from (width + dp(6)) / 2 at p 0 to 0 at p 1; for a
        // width of 66 px with dp(6) of 18 px, that is 42 px at p 0 and 21 px at p 0.5.
        float sz = (getMeasuredWidth() + AppUtils.dp(6)) / 2 * (1f - p);
        iconCanvas.drawCircle(getMeasuredWidth() / 2 - AppUtils.dp(2.5f),
                getMeasuredHeight() / 2 + AppUtils.dp(4),
                sz,
                strokeClearPaint);

        canvas.drawBitmap(iconBitmap, 0, 0, null);
    }

    /**
     * A repeated state is ignored, which leaves any running animation alone; a detached view, or
     * animate set to false, cancels the animator and jumps progress to 1 or 0.
     */
    public void setChecked(boolean checked, boolean animate) {
        if (checked == this.checked)
            return;

        this.checked = checked;

        if (attached && animate) {
            animateTo(checked);
        } else {
            cancelAnimator();
            setProgress(checked? 1.0f : 0.0f);
        }
    }

    public boolean isChecked() {
        return checked;
    }
}
