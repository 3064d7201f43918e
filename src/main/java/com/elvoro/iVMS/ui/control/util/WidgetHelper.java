/*
 * Static helpers for common user feedback: a short toast in the middle of the screen, a toast
 * whose text is looked up from an error code, and a delete confirmation dialog. That dialog
 * reports the given id back to the caller's listener when the user confirms.
 */
package com.elvoro.iVMS.ui.control.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import unnamed.AlertDialogs;
import unnamed.AppErrorManager;
import com.mivarex.mira.R;

public class WidgetHelper {

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen, not at
        // its default position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastById(Context context, int errorCode) {
        // The text comes from AppErrorManager's error message for this code.
        showToast(context, AppErrorManager.getInstance().getErrorMessage(errorCode));
    }

    public static interface ConfirmListener {
        void onConfirm(long dataId);
    }

    /**
     * The id is final so the confirm handler can capture it; when the user confirms, onConfirm
     * receives exactly this value.
     */
    public static Dialog createConfirmDialog(final ConfirmListener confirmListener, Context context, final long id) {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(context);
        builder.setTitle(R.string.kPrompt);
        // The message is the localized delete prompt with "?" appended, and it is set directly on
        // the builder's field.
        String tip = context.getResources().getString(R.string.kConformDelete) + "?";
        builder.message = tip;

        builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                confirmListener.onConfirm(id);
            }
        });
        // The cancel handler does nothing, so the listener is called only on confirm.
        builder.setNegativeButton(R.string.kCancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        return builder.create();
    }
}
