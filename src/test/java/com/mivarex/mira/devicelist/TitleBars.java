/*
 * Finds the last Button in a view tree by depth-first search, so tests can press a title bar's
 * confirm button without knowing its id.
 */
package com.mivarex.mira.devicelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/** Test helper: the last button of a title bar (the confirm button added with addRightButton). */
final class TitleBars {
    private TitleBars() {
    }

    /**
     * Children are visited in order and each non-null result overwrites found, so the Button that
     * comes last in tree order wins. Returns null when the tree holds no Button.
     */
    static Button lastButton(View root) {
        Button found = null;
        if (root instanceof Button) {
            found = (Button) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button b = lastButton(group.getChildAt(i));
                if (b != null) {
                    found = b;
                }
            }
        }
        return found;
    }
}
