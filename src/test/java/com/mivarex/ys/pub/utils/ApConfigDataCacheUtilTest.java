/*
 * Checks the Wi-Fi name and password cache used by AP configuration. Before anything is saved, it
 * loads an info with both fields empty; after saving, it loads the saved pair back from the same
 * context. Both checks compare through WifiInfo's equals.
 */
package com.mivarex.ys.pub.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApConfigDataCacheUtilTest {

    @Test
    public void wifiInfoSavedForApConfigIsLoadedBackAndEmptyBeforeThat() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(new ApConfigDataCacheUtil.WifiInfo("", ""), ApConfigDataCacheUtil.INSTANCE.loadWifiInfo(context));

        ApConfigDataCacheUtil.INSTANCE.saveWifiInfo(context, "home-net", "secret-1");

        assertEquals(new ApConfigDataCacheUtil.WifiInfo("home-net", "secret-1"), ApConfigDataCacheUtil.INSTANCE.loadWifiInfo(context));
    }
}
