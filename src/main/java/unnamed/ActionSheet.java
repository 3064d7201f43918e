/*
 * Shows a platform AlertDialog that lists the items and reports the tapped index to an optional
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * A list of actions shown over the screen; tapping one tells the listener its position and closes
 * the list.
 */
public final class ActionSheet {

    /** Hears the chosen action (its position in the list). */
    public interface OnItemClickListener {
        void onClick(int which);
    }

    private ActionSheet() {
    }

    public static Dialog show(Activity activity, String[] items, final OnItemClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> {
                    // The list closes first, and a null listener just closes it.
                    d.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                })
                .create();
        dialog.show();
        // Returned already shown, so the caller can dismiss it early.
        return dialog;
    }
}
