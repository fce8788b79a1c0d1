/*
 * Picks the app's style resource from the stored theme name and applies or returns it, and reads
 * attribute values from a context's current theme. resolveThemeId is the single decision point:
 * getThemeResId, wrapWithTheme, applyTheme and setTheme all go through it. A new theme choice
 * therefore reaches only contexts that are wrapped or themed after the change. The attribute
 * helpers read from whatever theme the given context already carries.
 */
package app.facebook.client;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;

import st.fb.video.downloader.R;

public class ThemeUtil {

    public static int getThemeResId(Context context){
        return resolveThemeId(context, -1);
    }

    /**
     * Wrap a context with the selected app theme.
     */
    public static Context wrapWithTheme(Context context) {
        return new ContextThemeWrapper(context, resolveThemeId(context, -1));
    }

    public static boolean isDefaultTheme(Context context) {
        return (getThemeName().equals("0"));
    }

    public static void applyTheme(Context context) {
        setTheme(context, -1);
    }

    public static int resolveThemeId(Context context, int defaultThemeId) {

        String themeName = getThemeName();

        // Example: the name "0" gives AppTheme, and "1" or any other name gives DarkTheme.
        if (themeName.equals("0")) {
            // Default
            return R.style.AppTheme;
        }

        // Night, also used for any other value
        return R.style.DarkTheme;

    }

    public static int resolveAttrValue(Context context, int attr) {

        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so resourceId is set when the attribute points at a
        // resource.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // An attribute that points to a resource is resolved through ContextCompat.getColor.
        // Otherwise the inline data value is returned as is.
        if (typedValue.resourceId != 0) {
            // getColor makes this helper suited to color attributes only.
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        else {
            return typedValue.data;
        }

    }
    public static int resolveAttrResourceId(final Context context, final int attr) {
        final int[] attrs = new int[]{ attr };
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        // Default 0 means the attribute is unset. Read the value before recycle(), because the
        // array returns to a shared pool afterwards.
        int resourceId = ta.getResourceId(0, 0);
        ta.recycle();
        return resourceId;
    }
    public static void setTheme(Context context, int defaultThemeId) {
        int theme = resolveThemeId(context, defaultThemeId);
        // On an Activity this must run before setContentView for inflated views to pick up the
        // theme.
        context.setTheme(theme);
    }
    public static int resolveAttrResId(int attr, Context c) {
        TypedArray ta = c.obtainStyledAttributes(new int[]{
                attr,
        });
        // This helper returns -1, not 0, when the attribute is not a resource reference.
        int result = ta.getResourceId(0, -1);
        ta.recycle();
        return result;
    }
    public static String getThemeName() {
        return AppPreferences.getThemePref();
    }
}
