/*
 * Binds DeviceHomeManager rows for two DeviceInfo2 objects built as dynamic proxies, then checks
 * each row's title, background, red dot and gear action. The filter given to the manager decides
 * which row is marked. The listener proxy records each call, so the gear's effect can be read
 * back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceHomeManagerTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Object> callArgs = new ArrayList<>();

    /** A device named `name` (with a default password when asked); a listener that records its calls. */
    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type, String name, boolean defaultPassword) {
        // One factory builds both roles. For DeviceItemListener it logs the call; for any other
        // type it answers the name and the default-password flag and gives defaults for everything
        // else.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (type == DeviceItemListener.class) {
                calls.add(method.getName());
                callArgs.add(args == null ? null : args[0]);
                return method.getReturnType() == boolean.class ? true : null;
            }
            switch (method.getName()) {
                case "getDeviceName": return name;
                case "isDefaultPassword": return defaultPassword;
                // equals and hashCode go by proxy identity, so each device proxy acts as a
                // distinct object in comparisons and hashing.
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
            }
            // Other methods get false, 0, 0L or null by return type, since returning null for a
            // primitive result would throw.
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return null;
        });
    }

    /**
     * Same create, holder, bind order as an adapter uses.
     */
    private DeviceHomeViewHolder bind(DeviceHomeManager manager, DeviceInfo2 device, Activity activity) {
        View row = manager.createItemView(new FrameLayout(activity));
        Object holder = manager.onCreateHolder(row);
        manager.onBindHolder(holder, device, activity, false, 0);
        return (DeviceHomeViewHolder) holder;
    }

    @Test
    public void rowShowsTheDeviceMarksAcceptedOnesAndItsGearDeletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfo2 accepted = fake(DeviceInfo2.class, "Front door", true);
        DeviceInfo2 other = fake(DeviceInfo2.class, "Garage", false);
        ItemFilter onlyAccepted = new ItemFilter() {
            // Only the "Front door" proxy is accepted, compared by reference.
            @Override public boolean acceptDevice(DeviceInfo2 d) { return d == accepted; }
            @Override public boolean acceptChannel(CameraInfo2 c) { return true; }
        };
        // The listener proxy needs no name, so null and false go unused.
        DeviceHomeManager manager = new DeviceHomeManager(onlyAccepted, fake(DeviceItemListener.class, null, false));

        DeviceHomeViewHolder row = bind(manager, accepted, activity);
        DeviceHomeViewHolder otherRow = bind(manager, other, activity);

        assertEquals("Front door", row.titleText.getText().toString());
        // The accepted row gets colour c9 and the other row white, so acceptance by the filter
        // shows as the row background.
        assertEquals(activity.getResources().getColor(R.color.c9), ((ColorDrawable) row.rootLayout.getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.white), ((ColorDrawable) otherRow.rootLayout.getBackground()).getColor());
        // The red dot follows isDefaultPassword: shown for "Front door" (true), GONE for "Garage"
        // (false).
        assertEquals(View.VISIBLE, row.getRedDotIcon().getVisibility());
        assertEquals(View.GONE, otherRow.getRedDotIcon().getVisibility());

        row.getSettingIcon().performClick();
        // The gear tap reaches onDeviceDelete, with the accepted device itself as the argument.
        assertEquals("onDeviceDelete", calls.get(calls.size() - 1));
        assertSame(accepted, callArgs.get(callArgs.size() - 1));
    }
}
