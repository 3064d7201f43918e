/*
 * SkinManager calls onSkinChanged on registered listeners and on listener views during apply.
 */
package com.ys.changeskin.callback;

/**
 * Told when the skin (the resource pack the app's look and texts come from) has changed.
 */
public interface ISkinChangedListener {
    void onSkinChanged();
}
