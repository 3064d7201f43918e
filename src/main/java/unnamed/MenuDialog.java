/*
 * Shows a list dialog built from the given items and returns it already on screen, so the caller
 * can dismiss it later.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain menu: a list of choices in a dialog; a tap closes it and reports the choice's position.
 */
public final class MenuDialog {

    /** Told the position of the chosen item. */
    public interface OnMenuClickListener {
        void onClick(int position);
    }

    private MenuDialog() {
    }

    public static AlertDialog show(Context context, String[] items, final OnMenuClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the listener runs. which is the index into
                        // items, and with a null listener a tap only closes the dialog.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(which);
                        }
                    }
                })
                .create();
        // Tapping outside cancels the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
