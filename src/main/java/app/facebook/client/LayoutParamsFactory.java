/*
 * The shorter createFrame overloads fill in top-left gravity and zero margins and pass on to the
 * full one. The full one converts both sizes through size and each margin through AppUtils.dp.
 */
package app.facebook.client;

import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * FrameLayout.LayoutParams with sizes and margins in dp. Negative sizes are MATCH_PARENT (-1) and
 * WRAP_CONTENT (-2), and are kept as they are.
 */
public class LayoutParamsFactory {

    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return createFrame(width, height, Gravity.TOP | Gravity.LEFT);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity) {
        return createFrame(width, height, gravity, 0, 0, 0, 0);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float left, float top, float right, float bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size(width), size(height), gravity);
        // Margins are in dp too; e.g. a top margin of 8 at density 2 gives 16 px.
        params.setMargins(AppUtils.dp(left), AppUtils.dp(top), AppUtils.dp(right), AppUtils.dp(bottom));
        return params;
    }

    public static int size(float size) {
        // e.g. -2 stays -2 (WRAP_CONTENT), while 48 becomes AppUtils.dp(48), which is 144 px at
        // density 3.
        return size < 0 ? (int) size : AppUtils.dp(size);
    }
}
