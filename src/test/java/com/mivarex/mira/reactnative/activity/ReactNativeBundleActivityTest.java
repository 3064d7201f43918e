/*
 * Saves one bundle record through the bundle manager, opens the bundle screen and reads its table.
 * There is one row per record, with the name in the first cell and the version in the second.
 */
package com.mivarex.mira.reactnative.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RN bundle screen lists each known bundle's name and version. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeBundleActivityTest {

    @Test
    public void listsTheSavedBundle() {
        BundleInfo info = new BundleInfo();
        info.name = "HCEvbezaModule";
        info.version = "1.0.9";
        info.from = 1;
        // The bundle map is static and lives as long as the JVM. Records saved by earlier tests
        // are dropped first; otherwise the row count would not be 1.
        BundleManager.getBundleInfoMap().clear();
        BundleManager.saveBundleInfo(RuntimeEnvironment.getApplication(), "bid-evbeza", info);

        // setupActivity runs the screen through create, start and resume, so the table is filled
        // from the saved record before it is read.
        ReactNativeBundleActivity activity = Robolectric.setupActivity(ReactNativeBundleActivity.class);

        TableLayout table = activity.findViewById(R.id.rn_bundle_table);
        assertEquals(1, table.getChildCount());
        TableRow row = (TableRow) table.getChildAt(0);
        assertEquals("HCEvbezaModule", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("1.0.9", ((TextView) row.getChildAt(1)).getText().toString());
    }
}
