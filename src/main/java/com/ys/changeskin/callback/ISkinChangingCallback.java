/*
 * During an update, SkinManager calls these on the main thread, start first.
 */
package com.ys.changeskin.callback;

/**
 * Steps of switching to another skin.
 */
public interface ISkinChangingCallback {
    void onChangingStart();

    void onChangingError(Exception e);

    void onChangingComplete();
}
