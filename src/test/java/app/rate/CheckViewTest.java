/*
 * Paints CheckView into bitmaps at chosen progress values and samples pixels to pin down its
 * animation. The first colour (red) fills in from the edge toward the centre, and at full progress
 * the second colour (blue) covers the centre. checkView builds a size-40 view, measures it exactly
 * to its frame bitmap and lays it out at the origin. draw sets the progress and paints into a
 * fresh ARGB bitmap. NATIVE graphics mode makes the canvas produce real pixels to sample.
 */
package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import st.fb.video.downloader.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckViewTest {

    public static CheckView checkView() {
        CheckView view = new CheckView(RuntimeEnvironment.getApplication(), R.drawable.ic_video);
        view.setSize(40);
        view.setColors(Color.RED, Color.BLUE);
        view.setVisibility(View.VISIBLE);
        // The view's pixel size comes from the frame bitmap that setSize produces, not from a
        // fixed number.
        int size = view.frameBitmap.getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        return view;
    }

    public static Bitmap draw(CheckView view, float progress) {
        view.setProgress(progress);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void discGrowsInFirstThenTheCheckShows() {
        CheckView view = checkView();
        int c = view.getMeasuredWidth() / 2;
        Bitmap quarter = draw(view, 0.25f);
        assertEquals(0, Color.alpha(quarter.getPixel(c, c)));
        // At 0.25 the centre is still clear while a pixel halfway to the bottom edge is red.
        // OR-ing in full alpha ignores antialiasing, so only the RGB has to match.
        assertEquals(Color.RED, quarter.getPixel(c, c * 3 / 2 + 1) | 0xff000000);
        Bitmap half = draw(view, 0.5f);
        assertEquals(Color.RED, half.getPixel(c, c));
        Bitmap full = draw(view, 1f);
        assertEquals(Color.BLUE, full.getPixel(c, c));
    }

    @Test
    public void backgroundShowsUncheckedAndTheDiscBouncesInward() {
        CheckView view = checkView();
        int c = view.getMeasuredWidth() / 2;
        view.setDrawBackground(true);
        // With the background on and zero progress, the centre shows a translucent layer of alpha
        // 0x44.
        assertEquals(0x44, Color.alpha(draw(view, 0f).getPixel(c, c)));
        view.setDrawBackground(false);
        // At 0.3 the disc is dp(1) short of the edge.
        Bitmap bounce = draw(view, 0.3f);
        // The bottom pixel row is clear while the row two pixels higher is red.
        assertEquals(0, Color.alpha(bounce.getPixel(c, 2 * c - 1)));
        assertEquals(Color.RED, bounce.getPixel(c, 2 * c - 3));
    }

    @Test
    public void setCheckedWithoutAnimationJumps() {
        CheckView view = checkView();
        // Without animation the progress jumps straight to 1 and no animator is kept.
        view.setChecked(true, false);
        assertEquals(1f, view.getProgress(), 0f);
        assertNull(view.animator);
        view.setChecked(false, true);
        // Progress is 0 straight after this call even though animate is true, and no animator is
        // left behind.
        assertEquals(0f, view.getProgress(), 0f);
        assertNull(view.animator);
    }
}
