/*
 * Wraps the platform AlertDialog in a builder that only records values; no dialog exists until
 * create. create copies the title, message, view and whichever of the two buttons were set into a
 * new AlertDialogs, then applies the two cancel flags. show is create followed by showing. Each
 * create call makes a fresh dialog from the values recorded at that moment, so one Builder can
 * produce several dialogs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog: a title, a message or a content view, and up to two buttons. Made with
 * its Builder, whose fields (title, message, contentView, cancelable, canceledOnTouchOutside) may
 * also be set directly.
 */
public class AlertDialogs extends AlertDialog {

    protected AlertDialogs(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Public so callers may set these without the setters; create reads them as they stand
         * when it runs.
         */
        public CharSequence title;
        public CharSequence message;
        public View contentView;
        /**
         * Both cancel flags default to true: the back key and taps outside close the dialog unless
         * turned off.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        /**
         * A button appears only when its text is set; its listener may stay null.
         */
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The resource string is resolved now, through the builder's context, not when the dialog
         * is created.
         */
        public Builder setTitle(int resId) {
            this.title = context.getString(resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            this.message = context.getString(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * Resolves the text the same way as setTitle(int); a later call for the same button
         * replaces both its text and its listener.
         */
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** The dialog, not yet shown. A button without listener just closes it. */
        public AlertDialogs create() {
            // Null fields are skipped, so a Builder with nothing set gives an empty, cancelable
            // dialog.
            AlertDialogs dialog = new AlertDialogs(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // A content view and a message may both be set; both are passed to the dialog.
            if (contentView != null) {
                dialog.setView(contentView);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public AlertDialogs show() {
            AlertDialogs dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
