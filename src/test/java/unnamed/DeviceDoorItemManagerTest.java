/*
 * Binds DeviceDoorItemManager to a door device in the order a list adapter uses: create the row
 * view, make its holder, then bind. It then checks the status icon the row shows and the listener
 * call a tap on it makes. The listener is a dynamic proxy, so every call is logged with its first
 * argument.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceDoorItemManagerTest {

    /**
     * Method names and first arguments of each listener call, kept index-aligned.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object> callArgs = new ArrayList<>();

    private DeviceHomeViewHolder bind(DeviceInfoEx door) {
        DeviceItemListener listener = (DeviceItemListener) Proxy.newProxyInstance(DeviceItemListener.class.getClassLoader(),
                new Class<?>[]{DeviceItemListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    callArgs.add(args == null ? null : args[0]);
                    // Methods returning boolean answer true; every other method returns null.
                    return method.getReturnType() == boolean.class ? true : null;
                });
        // The filter accepts every device and channel, so it plays no part in what the row shows.
        ItemFilter all = new ItemFilter() {
            @Override public boolean acceptDevice(DeviceInfo2 d) { return true; }
            @Override public boolean acceptChannel(CameraInfo2 c) { return true; }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceDoorItemManager manager = new DeviceDoorItemManager(all, listener);
        View row = manager.createItemView(new FrameLayout(activity));
        Object holder = manager.onCreateHolder(row);
        // Both tests pass false and 0 as the last two bind arguments.
        manager.onBindHolder(holder, door, activity, false, 0);
        return (DeviceHomeViewHolder) holder;
    }

    @Test
    public void ownedOnlineDoorShowsItsLockStateAndTheTapGoesToTheDoorAction() {
        DeviceInfoEx door = new DeviceInfoEx();
        // Status 1, cardDoorStatus 1 and lockStatus 1 on an owned device give a visible icon with
        // the closedoor_list_selector background.
        door.setStatus(1);
        door.extStatus.cardDoorStatus = 1;
        door.extStatus.lockStatus = 1;

        DeviceHomeViewHolder holder = bind(door);

        assertEquals(View.VISIBLE, holder.getStatusIcon().getVisibility());
        assertEquals(R.drawable.closedoor_list_selector,
                shadowOf(holder.getStatusIcon().getBackground()).getCreatedFromResId());
        holder.getStatusIcon().performClick();
        // The last recorded call is onDeviceRename, with this same door object as its first
        // argument.
        assertEquals("onDeviceRename", calls.get(calls.size() - 1));
        assertSame(door, callArgs.get(callArgs.size() - 1));
    }

    @Test
    public void aSharedDoorGetsNoDoorAction() {
        DeviceInfoEx door = new DeviceInfoEx();
        door.setStatus(1);
        // The same door marked shared gets its status icon set to GONE.
        door.setShared(true);
        door.extStatus.cardDoorStatus = 1;

        assertEquals(View.GONE, bind(door).getStatusIcon().getVisibility());
    }
}
