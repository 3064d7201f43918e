/*
 * Robolectric test of the channel rows built by SelectedChannelManager. Binding a
 * CameraChannelPair puts the channel name in the row and gives the row's root layout a background
 * colour chosen by the ItemFilter. A tap on that layout is passed on to the listener with the
 * device and the channel. The interfaces are answered by java.lang.reflect.Proxy instances from
 * fake, which record every onChannelItemClick in clicks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectedChannelManagerTest {

    /**
     * Each entry is the argument array of one onChannelItemClick call (device first, channel
     * second), in call order, whichever proxy received it.
     */
    private final List<Object[]> clicks = new ArrayList<>();

    /** An interface instance answering getChannelName with the name; other calls 0, false or null. */
    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type, String name) {
        // equals and hashCode are answered by identity so each proxy acts as a distinct object.
        // Only boolean, int and long get defaults, so a proxied method with another primitive
        // return type must not be called.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "onChannelItemClick": clicks.add(args); return null;
                case "getChannelName": return name;
                case "isOnline": return true;
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        });
    }

    @Test
    public void acceptedChannelsAreMarkedAndTapsReportTheChannel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device proxy needs no name; it only fills the pair and is expected back as the first
        // click argument.
        DeviceInfo2 device = fake(DeviceInfo2.class, null);
        CameraInfo2 picked = fake(CameraInfo2.class, "Door");
        CameraInfo2 other = fake(CameraInfo2.class, "Yard");
        // The filter accepts every device but only the picked channel, compared by identity, so
        // exactly one of the two rows counts as selected.
        ItemFilter onlyPicked = new ItemFilter() {
            @Override public boolean acceptDevice(DeviceInfo2 d) { return true; }
            @Override public boolean acceptChannel(CameraInfo2 c) { return c == picked; }
        };
        SelectedChannelManager manager = new SelectedChannelManager(onlyPicked, fake(DeviceItemListener.class, null));
        FrameLayout parent = new FrameLayout(activity);

        // Each row is created, given a holder and bound on its own, at positions 0 and 1, so the
        // two backgrounds come from separate binds.
        View pickedRow = manager.createItemView(parent);
        Object pickedHolder = manager.onCreateHolder(pickedRow);
        manager.onBindHolder(pickedHolder, new CameraChannelPair(device, picked), activity, false, 0);
        View otherRow = manager.createItemView(parent);
        manager.onBindHolder(manager.onCreateHolder(otherRow), new CameraChannelPair(device, other), activity, false, 1);

        assertEquals("Door", ((TextView) pickedRow.findViewById(R.id.channel_name_tv)).getText().toString());
        // The accepted row's background must be a ColorDrawable with colour c9, and the other
        // row's must use c6.
        int c9 = activity.getResources().getColor(R.color.c9);
        int c6 = activity.getResources().getColor(R.color.c6);
        assertEquals(c9, ((ColorDrawable) pickedRow.findViewById(R.id.channel_root_layout).getBackground()).getColor());
        assertEquals(c6, ((ColorDrawable) otherRow.findViewById(R.id.channel_root_layout).getBackground()).getColor());

        // The click must reach the listener once, with the very same device and channel proxies
        // that were bound.
        pickedRow.findViewById(R.id.channel_root_layout).performClick();
        assertEquals(1, clicks.size());
        assertSame(device, clicks.get(0)[0]);
        assertSame(picked, clicks.get(0)[1]);
    }
}
