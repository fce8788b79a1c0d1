/*
 * Wraps Android SharedPreferences so callers read or write one value by naming a preferences file
 * and a key, and each call opens that file in private mode. Writers get an editor, stage one
 * change (or a whole map), then persist it. Readers fall back to 0, false or null when the key is
 * absent. isFirstLaunch and setTag build a one-shot flag on top of this by storing 1 under a key
 * in the file "Tag".
 */
package app.facebook.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefsUtil {

    public static void putString(Context context, String prefName, String key, String value) {

        // apply() updates the in-memory copy at once and queues the disk write, while commit()
        // writes synchronously, so this call blocks the calling thread until the write ends.
        SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        prefsPrivateEditor.putString(key, value);
        prefsPrivateEditor.apply();
        prefsPrivateEditor.commit();
    }
    public static Map<String, ?> getAll(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getAll();
    }
    public static int getInt(Context context, String prefName, String key) {
        // A missing key yields 0, which isFirstLaunch reads as not yet marked. A key stored with a
        // non-int value makes getInt throw ClassCastException.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, 0);
    }
    public static void removeKey(Context context, String prefName, String key) {

        SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        // Removing a key that is not present leaves the file unchanged.
        prefsPrivateEditor.remove(key);
        prefsPrivateEditor.apply();
        prefsPrivateEditor.commit();

    }
    public static boolean getBoolean(Context context, String prefName, String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, false);
    }
    public static void putBoolean(Context context, String prefName, String key, boolean value) {

        SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        prefsPrivateEditor.putBoolean(key, value);
        prefsPrivateEditor.apply();
        prefsPrivateEditor.commit();
    }

    public static void putInt(Context context, String prefName, String key, int value) {

        SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        prefsPrivateEditor.putInt(key, value);
        prefsPrivateEditor.apply();
        prefsPrivateEditor.commit();
    }

    public static void putAll(Context context, String prefName, HashMap<String, String> value) {

        SharedPreferences.Editor prefsPrivateEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();

        // All entries go through one editor, so they are persisted together. A null value acts as
        // a removal of that key, and an empty map stages nothing.
        for (Map.Entry<String, String> entry : value.entrySet()) {
            prefsPrivateEditor.putString(entry.getKey(), entry.getValue());
        }
        prefsPrivateEditor.apply();
        prefsPrivateEditor.commit();
    }
    public static String getString(Context context, String prefName, String key) {
        // Returns null for an absent key, so callers must handle null.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Returns true only while the stored value under key in file "Tag" is not 1. It marks the key
     * at once, so a second call with the same key returns false.
     */
    public static boolean isFirstLaunch(Context context,String key){
        int state = getInt(context,"Tag",key);
        if(state==1){
            return false;
        }else{
            // The mark is written before true is returned, so the flag is used up even if the
            // caller's first-launch work later fails.
            setTag(context,key);
            return true;
        }
    }

    public static void setTag(Context context,String key){
         // The value 1 is the exact marker isFirstLaunch compares against, so changing one means
         // changing the other.
         putInt(context,"Tag",key,1);
    }
}
