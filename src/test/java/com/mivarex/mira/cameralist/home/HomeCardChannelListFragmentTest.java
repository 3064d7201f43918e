package com.mivarex.mira.cameralist.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.home.card.page.HomeCardChannelListFragment;
import com.mivarex.mira.cameralist.home.pad.page.PadHomeChannelListFragment;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.constant.Constant;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.Predicate;

import unnamed.GlobalVariable;
import unnamed.LocalDeviceManager2;

/**
 * The home tab's other list forms: the mode button of a phone switches the line list to cards
 * (and keeps that choice); a tablet shows the pad cards.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardChannelListFragmentTest {

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = LocalDeviceManager2.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        GlobalVariable.homeListMode.set(1);
        LocalDevice d = new LocalDevice();
        d.setDeviceName("Garage NVR");
        d.address = "nvr.example.invalid";
        d.setPort(8000);
        d.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        d.setUserName("admin");
        d.setPassword("pw12345");
        LocalDeviceManager2.getInstance().addDevices(Collections.singletonList(d));
        LocalDevice nvr = LocalDeviceManager2.getInstance().getDeviceList().get(0);
        nvr.channelList.add(new LocalChannel(nvr.getDbId(), 2, 0, "Gate"));
    }

    @After
    public void tearDown() {
        Constant.isPad = false;
        GlobalVariable.homeListMode.set(1);
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static Fragment home(MainTabActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("main_tab_0");
    }

    private static int cards(Fragment list) {
        RecyclerView rv = ((PullToRefreshRecyclerView) list.getView().findViewById(R.id.cameralist_rv)).getRefreshableView();
        return rv.getAdapter().getItemCount();
    }

    /** Opens the main tab and taps the home list's mode button; the card list it shows. */
    private static Fragment openCards() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return openCards(activity);
    }

    /** Taps the mode button of this main tab's home list; the card list it shows. */
    private static Fragment openCards(MainTabActivity activity) {
        home(activity).getView().findViewById(R.id.tag_key_value2).performClick();
        ShadowLooper.idleMainLooper();

        return home(activity).getChildFragmentManager().findFragmentByTag("CARD");
    }

    /** Binds the list's rows in order; the first bound row that matches, or null. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View boundRow(Fragment list, Predicate<View> match) {
        RecyclerView rv = ((PullToRefreshRecyclerView) list.getView().findViewById(R.id.cameralist_rv)).getRefreshableView();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            if (match.test(holder.itemView)) {
                return holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void theModeButtonSwitchesToCards() {
        Fragment card = openCards();
        assertTrue(card instanceof HomeCardChannelListFragment);
        assertTrue(card.isVisible());
        assertEquals(2, (int) GlobalVariable.homeListMode.get());
        assertTrue(cards(card) > 0);
    }

    /** A device of one's own (here one added on the LAN) has no "From:" line under its name on the cards. */
    @Test
    public void anOwnDeviceShowsNoShareFromLine() {
        View title = boundRow(openCards(), row -> {
            TextView name = row.findViewById(R.id.device_name_tv);
            return name != null && "Garage NVR".contentEquals(name.getText());
        });
        assertNotNull("the device's title row", title);
        assertEquals(View.GONE, title.findViewById(R.id.share_from_tv).getVisibility());
    }

    /** An online alarm host without talk support shows its arm state on its card, and a tap on the card is taken. */
    @Test
    public void anOnlineAlarmHostCardShowsItsStateAndTakesTaps() throws Exception {
        CloudLogIn user = new CloudLogIn();
        try {
            user.own("SCP190001", "SCP", 1);
            View host = boundRow(openCards(user.logIn("SCP190001")), row -> row.findViewById(R.id.alarmhost_tv) != null);
            assertNotNull("the alarm host's card", host);
            assertEquals("Disarmed", ((TextView) host.findViewById(R.id.alarmhost_tv)).getText().toString());
            assertTrue(host.findViewById(R.id.card_alarmhost_layout).hasOnClickListeners());
        } finally {
            user.stop();
        }
    }

    @Test
    public void aTabletShowsThePadCards() {
        Constant.isPad = true;
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment pad = home(activity).getChildFragmentManager().findFragmentByTag("PAD");
        assertTrue(pad instanceof PadHomeChannelListFragment);
        assertTrue(cards(pad) > 0);
    }
}
