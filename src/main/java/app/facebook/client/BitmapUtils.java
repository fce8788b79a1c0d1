/*
 * load opens the named asset, decodes it with BitmapFactory at the requested sample size and
 * closes the stream. recycle takes the bitmap away from its ImageView before freeing its pixels.
 */
package app.facebook.client;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from the app's assets, and frees the bitmap an ImageView shows.
 */
public class BitmapUtils {

    public static Bitmap load(Resources resources, String asset) {
        // Sample size 1 decodes at full resolution.
        return load(resources, asset, 1);
    }

    /**
     * Returns null when the asset cannot be read.
     */
    public static Bitmap load(Resources resources, String asset, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // e.g. 4 keeps every fourth pixel in each direction, so a 1000x800 image decodes as
        // 250x200 and uses one sixteenth of the memory.
        options.inSampleSize = sampleSize;
        try (InputStream in = resources.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void recycle(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Cleared before recycling so the view never tries to draw a freed bitmap.
        imageView.setImageDrawable(null);
        // Only bitmap drawables are freed; other kinds of drawable are just detached.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
