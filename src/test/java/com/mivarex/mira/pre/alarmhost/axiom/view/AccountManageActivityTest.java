package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pre.http.bean.isapi.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AxiomHubDataManager;

/**
 * The hub account page (opened by the hub block's account row with the signed-in hub user): it
 * shows the hub and the user's level; an administrator gets the user permission entry, which opens
 * the permission page for that user, and the password entry; an operator gets no permission entry;
 * a user of a level the app does not name still gets the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    private static final String SERIAL = "AX0001709";

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /** What the account row passes: the hub user the app is signed in as. */
    private static AccountManageActivity open(String level) {
        UserInfo user = new UserInfo();
        user.id = 1;
        user.userName = "4f2a";
        user.userLevel = level;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountManageActivity.class)
                .putExtra("com.videogoEXTRA_USER_INFO", user);
        return Robolectric.buildActivity(AccountManageActivity.class, intent).setup().get();
    }

    @Test
    public void anAdministratorManagesPermissionsAndThePassword() {
        AccountManageActivity activity = open("Administrator");
        assertEquals(SERIAL, ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(activity.getString(R.string.user_type_admin), ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        View permissions = activity.findViewById(R.id.ly_open_permission);
        assertEquals(View.VISIBLE, permissions.getVisibility());

        permissions.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPermissionManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((UserInfo) next.getSerializableExtra("com.videogoEXTRA_USER_INFO")).id);

        activity.findViewById(R.id.ly_change_pwd).performClick();
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOperatorHasNoPermissionEntry() {
        AccountManageActivity activity = open("Operator");
        assertEquals(activity.getString(R.string.user_type_operator), ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_open_permission).getVisibility());
    }

    @Test
    public void aUserOfALevelTheAppDoesNotNameOpensThePage() {
        AccountManageActivity activity = open("setter");
        assertEquals(SERIAL, ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_open_permission).getVisibility());
    }
}
