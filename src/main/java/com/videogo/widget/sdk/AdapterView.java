/*
 * Only a holder for OnSelectionListener: the private constructor keeps it from being created, and
 * callers name the interface through it.
 */
package com.videogo.widget.sdk;

/**
 * The app's own adapter-view callbacks (the picture gallery, ZoomGallery, reports the picture it
 * settled on through OnSelectionListener).
 */
public final class AdapterView {

    private AdapterView() {
    }

    /** Told the position of the item that became the selected one. */
    public interface OnSelectionListener {
        void onSelected(int position);
    }
}
