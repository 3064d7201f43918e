/*
 * Puts a hand-built PyronixInfo for one panel serial into the PyroManager singleton and opens
 * EvbezaLastSetActivity for that serial, with no panel connection at all. The test asks the page's
 * ListView adapter for row views directly through getView, so no layout pass is needed. tearDown
 * removes the device from the singleton so its data does not carry into other tests in the same
 * JVM.
 */
package com.mivarex.mira.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyronixInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.PyroManager;

/** The evbeza panel's last arming page lists who last set and unset each area the panel reported. */
@RunWith(RobolectricTestRunner.class)
public class EvbezaLastSetActivityTest {
    private static final String PANEL = "PYRO00042";

    @After
    public void tearDown() {
        PyroManager.getInstance().removeDevice(PANEL);
    }

    /**
     * Builds one area. The set user is always filled in, with time 08:00. A null unsetBy leaves
     * lastUnSetUser null, which covers an area that was never unset.
     */
    private static PyroAreaBean area(String name, String setBy, String unsetBy) {
        PyroAreaBean area = new PyroAreaBean();
        area.name = name;
        area.lastSetUser = new PyroAreaBean.LastUser();
        area.lastSetUser.userName = setBy;
        area.lastSetUser.time = "08:00";
        if (unsetBy != null) {
            area.lastUnSetUser = new PyroAreaBean.LastUser();
            area.lastUnSetUser.userName = unsetBy;
            area.lastUnSetUser.time = "18:30";
        }
        return area;
    }

    @Test
    public void listsTheAreasWithTheirLastSetAndUnset() {
        PyronixInfo info = new PyronixInfo();
        // The order fixes the positions: index 1 is Garage, set by Carl and with no unset user.
        info.areas = Arrays.asList(area("Ground floor", "Anna", "Ben"), area("Garage", "Carl", null));
        PyroManager.getInstance().putEvbezaInfo(PANEL, info);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvbezaLastSetActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PANEL);
        EvbezaLastSetActivity page = Robolectric.buildActivity(EvbezaLastSetActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.operate_lv);
        assertEquals(2, list.getAdapter().getCount());
        // getView(1, null, list) inflates a fresh row for Garage, whichever rows the list itself
        // has laid out.
        View garage = list.getAdapter().getView(1, null, list);
        assertEquals("Garage", ((TextView) garage.findViewById(R.id.area_name_tv)).getText().toString());
        // contains fixes only the user's name, not the rest of the label's wording. With no unset
        // user, the unset label must be GONE.
        assertTrue(((TextView) garage.findViewById(R.id.last_set_tv)).getText().toString().contains("Carl"));
        assertEquals(View.GONE, garage.findViewById(R.id.last_unset_tv).getVisibility());
    }
}
