/*
 * Drives the evbeza route service's last-set call with one area and a panel user who holds both
 * permissions. It then reads the intent that was started: the React host with entry
 * "alarmLastSet", and the areas as a JSON string in "areaList".
 */
package com.mivarex.mira.reactnative.arouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.videogo.ezhybridnativesdk.EZReactActivity;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyronixInfo;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The evbeza route service ("/reactnative/evbeza/service") opens the panel's last-set React page. */
@RunWith(RobolectricTestRunner.class)
public class EvbezaReactServiceImplTest {

    @Test
    public void lastSetSendsEachAreaWithItsButtons() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The area has both a last-set and a last-unset user. The page is expected to get the
        // last-unset user's name as "disarmName".
        PyroAreaBean area = new PyroAreaBean();
        area.name = "Garage";
        area.status = 0; // unset: may be armed, not disarmed
        area.lastSetUser = new PyroAreaBean.LastUser();
        area.lastSetUser.userName = "anna";
        area.lastSetUser.time = "2026-12-14 10:00";
        area.lastUnSetUser = new PyroAreaBean.LastUser();
        area.lastUnSetUser.userName = "ben";
        area.lastUnSetUser.time = "2026-12-14 11:00";
        PyronixInfo info = new PyronixInfo();
        info.evbezaUserInfo = new PyronixInfo.EvbezaUserInfo();
        // Both permissions are granted, yet the area's JSON is expected to allow only arming. With
        // status 0 the area can only be armed, so disarm stays false whatever the user may do.
        info.evbezaUserInfo.armPermission = true;
        info.evbezaUserInfo.disarmPermission = true;

        new EvbezaReactServiceImpl().gotoAlarmLastSet(activity, Collections.singletonList(area), info);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EZReactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("alarmLastSet", started.getStringExtra("entry"));
        // The areas travel as one JSON string extra, so they are parsed back to check each field.
        // One input area gives one element.
        JSONArray areas = new JSONArray(started.getStringExtra("areaList"));
        assertEquals(1, areas.length());
        JSONObject jo = areas.getJSONObject(0);
        assertEquals("Garage", jo.getString("name"));
        assertEquals("ben", jo.getString("disarmName"));
        assertEquals(true, jo.getBoolean("armPermission"));
        assertEquals(false, jo.getBoolean("disarmPermission"));
    }
}
