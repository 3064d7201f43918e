/*
 * Lets a picker tell a single listener that it has closed.
 */
package unnamed;

/**
 * Base of the app's picker dialogs: whoever opened a picker may hear when it closes (a choice made,
 * cancelled or dismissed), e.g. to put back what it showed before the picker opened.
 */
public abstract class PickerBase {

    /** Hears the picker close. */
    public interface OnCloseListener {
        void onClose();
    }

    public OnCloseListener onCloseListener;

    /** Called by the picker once it has closed. */
    protected void notifyClosed() {
        // The listener is optional; with none set, closing tells nobody.
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }
}
