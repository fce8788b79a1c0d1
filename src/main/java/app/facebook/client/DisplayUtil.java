package app.facebook.client;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DisplayUtil {

	/**
	 * convert dp to px for current density
	 *
	 * @param context
	 * @param dp
	 * @return px
	 */
	public static int dpToPx(final Context context, final float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest: 10dp at density 2.625
		// gives 26.25 + 0.5, so 26px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * convert px to dp for current density
	 *
	 * @param context
	 * @param px
	 * @return dp
	 */
	public static int pxToDp(final Context context, final float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 1080px at density 2.625 gives 411.43 + 0.5, so 411dp.
		return (int) (px / scale + 0.5f);
	}

	public static int getScreenHeight(final Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenHeightDp(final Context context) {
		return pxToDp(context, context.getResources().getDisplayMetrics().heightPixels);
	}

	public static int getScreenWidth(final Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidthDp(final Context context) {
		return pxToDp(context, context.getResources().getDisplayMetrics().widthPixels);
	}

	/**
	 * scale width, height, left margin, right margin, top margin and bottom margin of {@link FrameLayout.LayoutParams}
	 * or {@link RelativeLayout.LayoutParams}, if supported
	 *
	 * @param view
	 * @param w
	 * @param h
	 */
	public static void scaleLayoutParams(final View view, final float w, final float h) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof FrameLayout.LayoutParams) {
			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;

			// Horizontal margins scale by w and vertical ones by h: leftMargin 20 with w 1.5
			// becomes 30.
			final double left = params.leftMargin * w;
			final double right = params.rightMargin * w;
			final double top = params.topMargin * h;
			final double bottom = params.bottomMargin * h;

			params.setMargins((int) (left + 0.5), (int) (top + 0.5), (int) (right + 0.5), (int) (bottom + 0.5));

			// Negative sizes such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) are flags rather than
			// pixel sizes, so they are left unscaled.
			if (params.width >= 0) {
				params.width = (int) (params.width * w + 0.5);
			}
			if (params.height >= 0) {
				params.height = (int) (params.height * h + 0.5);
			}
		}

		// Neither params class extends the other, so at most one branch runs. Any other params
		// type is left unchanged.
		if (lp instanceof RelativeLayout.LayoutParams) {
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;

			final double left = params.leftMargin * w;
			final double right = params.rightMargin * w;
			final double top = params.topMargin * h;
			final double bottom = params.bottomMargin * h;

			params.setMargins((int) (left + 0.5), (int) (top + 0.5), (int) (right + 0.5), (int) (bottom + 0.5));

			if (params.width >= 0) {
				params.width = (int) (params.width * w + 0.5);
			}
			if (params.height >= 0) {
				params.height = (int) (params.height * h + 0.5);
			}
		}
	}

	/**
	 * convert px to sp for current scaled density
	 *
	 * @param context
	 * @param px
	 * @return sp
	 */
	public static int pxToSp(final Context context, final float px) {
		// scaledDensity includes the user's font scale, so the result changes with the system font
		// size setting.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (px / scale + 0.5f);
	}
	/**
	 * convert sp to px for current scaled density
	 *
	 * @param context
	 * @param sp
	 * @return px
	 */
	public static int spToPx(final Context context, final float sp) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp*scale + 0.5f);
	}
	/**
	 * current display density
	 *
	 * @param context
	 * @return density
	 */
	public static float getDensity(final Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static boolean hasNavigationBar(final Context context) {
		// Display.getRealMetrics exists only from API 17, so older devices always report no
		// navigation bar.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return false;
		}
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display d = windowManager.getDefaultDisplay();

		final DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		d.getRealMetrics(realDisplayMetrics);

		final int realHeight = realDisplayMetrics.heightPixels;
		final int realWidth = realDisplayMetrics.widthPixels;

		final DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);

		final int displayHeight = displayMetrics.heightPixels;
		final int displayWidth = displayMetrics.widthPixels;

		// Real metrics cover the whole display, while getMetrics covers only the usable area. Any
		// shortfall in either dimension counts as a navigation bar.
		return realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
	}
}
