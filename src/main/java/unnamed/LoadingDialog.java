/*
 * Shows a modal progress dialog whose message text is hidden whenever the message is empty. The
 * message is kept in a field, and showMessage pushes it to the view from the constructor, from
 * onCreate and from each setMessage. It can therefore be set before or after the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivarex.mira.R;

/**
 * The waiting dialog shown while a request runs: a spinning progress and an optional message.
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        messageView = (TextView) findViewById(R.id.loading_dialog_message);
        // Touching outside does not close the dialog. The back key still cancels it unless the
        // caller turns cancelling off.
        setCanceledOnTouchOutside(false);
        showMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage();
    }

    /** A null or empty message hides the text and leaves only the progress. */
    public void setMessage(CharSequence message) {
        this.message = message;
        showMessage();
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }

    private void showMessage() {
        if (messageView == null) {
            return;
        }
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
