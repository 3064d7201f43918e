/*
 * Tests the region picker in two ways. In the first, a click on LoginActivity's area label opens
 * it through the intent Robolectric recorded; in the second, it is started directly with a
 * "requestCode" extra. Both find rows through row, which repeatedly lays out the RecyclerView
 * until a row whose text starts with the region name and "(" appears. The first test confirms a
 * choice, checks the saved area id, name and server, then returns the picker's result to the login
 * screen. The second checks that a second tap clears the choice. setUp starts a CloudStandIn for
 * each test.
 */
package com.mivarex.mira.account.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.account.login.LoginActivity;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AreaManager;
import unnamed.LocalInfo;

/** The region picker opened from the login screen: the chosen region and its server address are saved and shown. */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectionActivityTest {
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.videogo.common.NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theChosenRegionAndItsServerAreSaved() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.area_name_tv).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AreaSelectionActivity.class.getName(), open.getComponent().getClassName());

        AreaSelectionActivity picker = Robolectric.buildActivity(AreaSelectionActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(R.id.area_list);
        // The confirm control is the first child of the title bar's right layout.
        View confirm = ((TitleBar) picker.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0);
        row(list, "Germany").performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The picker finishes only after posted work completes, so the looper is idled one second
        // at a time, up to 200 passes.
        for (int i = 0; i < 200 && !picker.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
        assertTrue(picker.isFinishing());
        // The id, name and domain are read back from AreaManager and LocalInfo, where the choice
        // is stored, not from the picker.
        assertEquals(3, AreaManager.getAreaId());
        assertEquals("Germany", AreaManager.getAreaName2());
        assertEquals(cloud.baseUrl(), LocalInfo.getInstance().getDomainAddress());

        // The login screen learns the choice only from the result intent, delivered here by hand
        // against the intent that opened the picker.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Germany", ((TextView) login.findViewById(R.id.area_name_tv)).getText().toString());
    }

    @Test
    public void tappingTheChosenRegionAgainUnselectsIt() throws Exception {
        Intent open = new Intent(app, AreaSelectionActivity.class).putExtra("requestCode", 4100);
        AreaSelectionActivity picker = Robolectric.buildActivity(AreaSelectionActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(R.id.area_list);
        View confirm = ((TitleBar) picker.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0);
        row(list, "Spain").performClick();
        row(list, "Spain").performClick();
        // With nothing chosen, confirm is disabled, so clicking it leaves the picker open.
        assertFalse(confirm.isEnabled());
        confirm.performClick();
        assertFalse(picker.isFinishing());
    }

    /**
     * Each pass idles the looper, then measures and lays out the list at 1080 by 20000 so every
     * row gets a child view. It gives up after 200 passes, 25 ms apart, and names the missing
     * region. Matching on the name followed by "(" keeps one region from matching another whose
     * name only begins the same way.
     */
    private static View row(RecyclerView list, String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int c = 0; c < list.getChildCount(); c++) {
                View v = list.getChildAt(c);
                if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(name + "(")) {
                    return v;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no row " + name);
    }
}
