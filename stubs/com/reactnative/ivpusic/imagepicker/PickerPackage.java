/*
 * Stand-in for react-native-image-crop-picker's package (an npm React Native package with Android code that no registry serves as a
 * Maven artifact). The app only adds it to its React packages: it brings no native modules and no
 * view managers here, so JS pages that need them cannot run (the JS pages are not in this project).
 */
package com.reactnative.ivpusic.imagepicker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class PickerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
