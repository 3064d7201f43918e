/*
 * Stand-in for react-native-gesture-handler's RNGestureHandlerEnabledRootView (an npm React Native
 * package with Android code that no registry serves as a Maven artifact): a plain ReactRootView;
 * the gesture handler's touch routing is not rebuilt.
 */
package com.swmansion.gesturehandler.react;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {

    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }

    public RNGestureHandlerEnabledRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
