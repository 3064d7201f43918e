/*
 * Robolectric tests of the holder that ZeroChannelManager creates and binds for a ZeroChannelItem.
 * The holder shows the channel name, picks the channel icon from isOnline, and passes a tap on its
 * channel layout to the listener. fake builds java.lang.reflect.Proxy instances that answer from a
 * map keyed by method name and record onChannelItemClick in clicks. bind creates those proxies and
 * hands them back through one-element arrays, so a test can check the click arguments by identity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.mivarex.mira.cameralist.home.card.adapter.holder.ZeroChannelViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZeroChannelManagerTest {

    /**
     * Each entry is the argument array of one onChannelItemClick call, device first and channel
     * second.
     */
    private final List<Object[]> clicks = new ArrayList<>();

    /** An interface instance answering the given getters; other calls answer 0, false or null. */
    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type, Map<String, Object> answers) {
        // equals and hashCode are not in any map, so they get the defaults false and 0. The
        // proxies are therefore compared only by identity, as assertSame does.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onChannelItemClick")) {
                clicks.add(args);
                return null;
            }
            // Map values are returned as stored, so their types must match the method's return
            // type; isOnline needs a Boolean, for example.
            if (answers.containsKey(method.getName())) return answers.get(method.getName());
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        });
    }

    /**
     * channelOut and deviceOut are out parameters: element 0 receives the proxies, so the caller
     * can compare them with the click arguments.
     */
    private ZeroChannelViewHolder bind(boolean online, CameraInfo2[] channelOut, DeviceInfo2[] deviceOut) {
        Map<String, Object> channelAnswers = new HashMap<>();
        channelAnswers.put("getChannelName", "Gate");
        channelAnswers.put("isOnline", online);
        CameraInfo2 channel = fake(CameraInfo2.class, channelAnswers);
        DeviceInfo2 device = fake(DeviceInfo2.class, new HashMap<>());
        channelOut[0] = channel;
        deviceOut[0] = device;
        // The listener proxy has an empty map; its onChannelItemClick is caught by the check
        // before the map lookup.
        ZeroChannelManager manager = new ZeroChannelManager(fake(DeviceItemListener.class, new HashMap<>()));
        // The activity only supplies the context for the parent FrameLayout that the view holder
        // is created in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseViewHolder holder = manager.createViewHolder(new FrameLayout(activity));
        // bindViewHolder takes the item first and the holder second.
        manager.bindViewHolder(new ZeroChannelItem(channel, device), holder);
        return (ZeroChannelViewHolder) holder;
    }

    @Test
    public void onlineChannelShowsItsNameAndReportsATap() {
        CameraInfo2[] channel = new CameraInfo2[1];
        DeviceInfo2[] device = new DeviceInfo2[1];
        ZeroChannelViewHolder holder = bind(true, channel, device);

        assertEquals("Gate", holder.getChannelNameText().getText().toString());
        // The shadow reports which resource id the icon drawable was built from; an online channel
        // must use home_channel0.
        assertEquals(R.drawable.home_channel0, shadowOf(holder.getChannelIcon().getDrawable()).getCreatedFromResId());

        holder.getChannelLayout().performClick();
        assertEquals(1, clicks.size());
        assertSame(device[0], clicks.get(0)[0]);
        assertSame(channel[0], clicks.get(0)[1]);
    }

    @Test
    public void offlineChannelShowsTheOfflineIcon() {
        ZeroChannelViewHolder holder = bind(false, new CameraInfo2[1], new DeviceInfo2[1]);

        // With isOnline false, the icon must come from home_channel0_offline instead.
        assertEquals(R.drawable.home_channel0_offline, shadowOf(holder.getChannelIcon().getDrawable()).getCreatedFromResId());
    }
}
