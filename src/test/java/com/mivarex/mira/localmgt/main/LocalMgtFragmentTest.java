package com.mivarex.mira.localmgt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.accountmgt.AccountMgtActivity;
import com.mivarex.mira.localmgt.set.SetActivity;
import com.mivarex.mira.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;


/** The Me tab, the main screen's third tab: its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class LocalMgtFragmentTest {


    @Test
    public void meTabRowsOpenSettingsAndAccountManagement() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_me).performClick();
        LocalMgtFragment me = (LocalMgtFragment) activity.getSupportFragmentManager().findFragmentByTag("main_tab_2");
        assertNotNull(me);
        View page = me.getView();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        page.findViewById(R.id.setting_layout).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), settings.getComponent().getClassName());

        page.findViewById(R.id.account_manage_layout).performClick();
        Intent account = shadow.getNextStartedActivity();
        assertEquals(AccountMgtActivity.class.getName(), account.getComponent().getClassName());
    }
}
