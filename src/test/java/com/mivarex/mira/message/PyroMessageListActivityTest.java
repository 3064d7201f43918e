/*
 * A Robolectric test of PyroMessageListActivity fed from LocalDeviceStore. Setup replaces the
 * store's singleton with one bound to this test's application, and the test seeds it with two
 * panel messages. It polls the looper until both appear in the list, checks that the later one
 * comes first, then posts a PyroMessageEvent for the other and reads the read flags back from the
 * store.
 */
package com.mivarex.mira.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListAdapter;

import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.videogo.pyronix.bean.PyroMsgInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.LocalDeviceStore;
import unnamed.PyroMessageEvent;

/**
 * The evbeza panel messages page: it lists the panel messages kept on the phone, newest first,
 * and a panel message opened elsewhere (PyroMessageEvent) is marked read in the list and in the
 * store.
 */
@RunWith(RobolectricTestRunner.class)
public class PyroMessageListActivityTest {

    private LocalDeviceStore store;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh store on this test's application (the singleton outlives a test)
        Field f = LocalDeviceStore.class.getDeclaredField("instance");
        // The private static "instance" is set to null, so the getInstance call below builds a new
        // store instead of reusing one bound to an earlier test's application.
        f.setAccessible(true);
        f.set(null, null);
        store = LocalDeviceStore.getInstance(app);
    }

    /**
     * Every message gets the same device serial, so only id, time and event name tell them apart.
     */
    private static PyroMsgInfo message(String id, String time, String event) {
        PyroMsgInfo info = new PyroMsgInfo();
        info.msgId = id;
        info.deviceSerial = "EVB000001";
        info.msgTime = time;
        info.eventName = event;
        return info;
    }

    @Test
    public void listsThePanelMessagesAndMarksAnOpenedOneRead() throws Exception {
        List<PyroMsgInfo> kept = new ArrayList<>();
        kept.add(message("m1", "2026-12-14 08:00:00", "Zone 1 alarm"));
        kept.add(message("m2", "2026-12-14 09:30:00", "Panel armed"));
        // The messages are only in the store, and the page must read them from there.
        store.addPyroMsgInfos(kept);

        // setup() takes the activity through create, start and resume, so its load has begun when
        // the polling starts.
        PyroMessageListActivity activity = Robolectric.buildActivity(PyroMessageListActivity.class).setup().get();
        PullToRefreshPinnedSectionListView list = activity.findViewById(R.id.lv_leave_message);
        // Up to 100 rounds of a 50 ms sleep followed by running the due main-looper tasks.
        for (int i = 0; i < 100 && countMessages(list.getRefreshableView().getAdapter()) < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        assertEquals(2, countMessages(adapter));
        // m2 has the later time (09:30 against 08:00), so it is first in a newest-first list.
        assertEquals("m2", firstMessage(adapter).msgId);

        EventBus.getDefault().post(new PyroMessageEvent(kept.get(0).toAlarmLogInfo()));
        // The store is read right after post returns, with no looper run in between.
        for (PyroMsgInfo info : store.getPyroMsgInfos()) {
            // Only the opened m1 is expected read (1); m2 keeps 0.
            assertEquals("m1".equals(info.msgId) ? 1 : 0, info.readStatus);
        }
        activity.finish();
    }

    private static int countMessages(ListAdapter adapter) {
        int n = 0;
        // A null adapter counts 0, and header items are not PyroMsgInfo, so they are not counted.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PyroMsgInfo) {
                n++;
            }
        }
        return n;
    }

    private static PyroMsgInfo firstMessage(ListAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PyroMsgInfo) {
                return (PyroMsgInfo) adapter.getItem(i);
            }
        }
        // Fails the test when the adapter has no message; the return below only satisfies the
        // compiler.
        assertTrue("no message listed", false);
        return null;
    }
}
