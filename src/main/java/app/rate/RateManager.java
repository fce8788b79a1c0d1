/*
 * Keeps the rating prompt's state: a use counter and yes/no flags stored as the strings true and
 * false under the rate_pics group through PrefsUtil, plus the one dialog currently shown. The try
 * methods count a use and, once the count reaches threshold, build and show a RateDialog only if
 * the user has answered neither liked nor not liked. RateDialog's buttons call back into the
 * setters here, which write flags and close the stored dialog through dismissDialog.
 */
package app.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.callback.Failed;
import app.callback.Finished;
import app.callback.Started;
import app.facebook.client.PrefsUtil;

public class RateManager {

    /**
     * Set by the try methods and cleared by dismissDialog; RateDialog closes itself through it.
     */
    public static RateDialog dialog;

    public static ShareDialog shareDialog;

    public static RateCallback callback;

    /**
     * Number of counted uses before the prompt can appear; with 5, the first four try calls return
     * false.
     */
    public static int threshold = 5;

    public static void setCallback(RateCallback cb) {
        callback = cb;
    }

    public static RateCallback getCallback() {
        return callback;
    }

    public static interface RateCallback {
        public void onRated();
    }

    /**
     * Passes a ShareDialog acceptance on to the callback registered with setCallback.
     */
    public static class CallbackForwarder implements ShareDialog.Callback {
        @Override
        public void onAccepted() {
            getCallback().onRated();
        }
    }

    public static void setThreshold(int n) {
        threshold = n;
    }

    /**
     * Cancels and forgets the stored dialog; a second call finds null and does nothing.
     */
    public static void dismissDialog() {
        if (dialog != null) dialog.cancel();
        dialog = null;
    }

    /**
     * A missing key is written as false and read as false; Boolean.valueOf is true only for the
     * text true, in any letter case.
     */
    public static boolean isRatedLater(Context context) {
        String s = PrefsUtil.getString(context, "rate_pics", "latered");
        if (s == null) {
            PrefsUtil.putString(context, "rate_pics", "latered", "false");
            s = "false";
        }
        return Boolean.valueOf(s);
    }

    public static void resetRatedLater(Context context) {
        PrefsUtil.putString(context, "rate_pics", "latered", "false");
    }

    public static boolean isFeedbacked(Context context) {
        String s = PrefsUtil.getString(context, "rate_pics", "feedbacked");
        if (s == null) {
            PrefsUtil.putString(context, "rate_pics", "feedbacked", "false");
            s = "false";
        }
        return Boolean.valueOf(s);
    }

    public static boolean isRated(Context context) {
        String s = PrefsUtil.getString(context, "rate_pics", "rated");
        if (s == null) {
            PrefsUtil.putString(context, "rate_pics", "rated", "false");
            s = "false";
        }
        return Boolean.valueOf(s);
    }

    /**
     * Liked and notLiked are separate keys, so setting one does not clear the other.
     */
    public static void setLiked(Context context) {
        PrefsUtil.putString(context, "rate_pics", "liked", "true");
    }

    public static void setNotLiked(Context context) {
        PrefsUtil.putString(context, "rate_pics", "notLiked", "true");
    }

    public static boolean isLiked(Context context) {
        String s = PrefsUtil.getString(context, "rate_pics", "liked");
        if (s == null) {
            PrefsUtil.putString(context, "rate_pics", "liked", "false");
            s = "false";
        }
        return Boolean.valueOf(s);
    }

    public static boolean isNotLiked(Context context) {
        String s = PrefsUtil.getString(context, "rate_pics", "notLiked");
        if (s == null) {
            PrefsUtil.putString(context, "rate_pics", "notLiked", "false");
            s = "false";
        }
        return Boolean.valueOf(s);
    }

    public static void markLatered(Context context) {
        PrefsUtil.putString(context, "rate_pics", "latered", "true");
        dismissDialog();
    }

    /**
     * Records the choice, then calls the listener before dismissing the dialog.
     */
    public static void markFeedbacked(Context context, Failed listener) {
        PrefsUtil.putString(context, "rate_pics", "feedbacked", "true");
        listener.onFailed();
        dismissDialog();
    }

    public static void rateApp(Context context) {
        PrefsUtil.putString(context, "rate_pics", "rated", "true");
        final String packname = context.getPackageName();
        // The market URI opens the store app; when no activity handles it, the same package id is
        // opened through the web store address.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packname)));
        }
        dismissDialog();
    }

    public static boolean tryShowLikeDialog(Context context, Failed listener, Started shareListener) {
        // The counter grows by one on every call, even after a prompt was shown; an unreadable
        // value restarts it, so 1 is stored.
        String s = PrefsUtil.getString(context, "rate_pics", "keyusecount");
        if (s == null) {
            s = "0";
        }
        int n = 0;
        try {
            n = Integer.valueOf(s);
        } catch (Exception e) {
        }
        n++;
        PrefsUtil.putString(context, "rate_pics", "keyusecount", String.valueOf(n));

        // Only a user with neither flag set gets a new dialog; any other answer clears the stored
        // reference and returns false.
        if (n >= threshold) {
            if (isNotLiked(context)) {
                dialog = null;
            } else {
                if (!isLiked(context)) {
                    dialog = new RateDialog(context, RateDialog.DialogType.Like, listener, shareListener);
                    dialog.setShareable(true);
                } else {
                    if (!isRated(context)) {
                        dialog = null;
                    } else {
                        dialog = null;
                    }
                }
            }
            // Returns true whenever a dialog was built for this call.
            if (dialog != null) {
                if ((Activity) context != null) {
                    dialog.show();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same steps as tryShowLikeDialog, but the dialog gets a finish callback instead of a share
     * listener.
     */
    public static boolean tryShowLikeDialogWithListener(Context context, Failed listener, Finished callback) {
        String s = PrefsUtil.getString(context, "rate_pics", "keyusecount");
        if (s == null) {
            s = "0";
        }
        int n = 0;
        try {
            n = Integer.valueOf(s);
        } catch (Exception e) {
        }
        n++;
        PrefsUtil.putString(context, "rate_pics", "keyusecount", String.valueOf(n));

        if (n >= threshold) {
            if (isNotLiked(context)) {
                dialog = null;
            } else {
                if (!isLiked(context)) {
                    dialog = new RateDialog(context, RateDialog.DialogType.Like, listener, callback);
                    dialog.setShareable(true);
                } else {
                    if (!isRated(context)) {
                        dialog = null;
                    } else {
                        dialog = null;
                    }
                }
            }
            if (dialog != null) {
                if ((Activity) context != null) {
                    dialog.show();
                }
                return true;
            }
        }
        return false;
    }
}
