package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.mivarex.mira.cameralist.home.card.adapter.holder.EntranceViewHolder;
import com.videogo.device.DeviceInfoEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntranceManagerTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Object> callArgs = new ArrayList<>();

    private EntranceViewHolder bind(DeviceInfoEx door) {
        DeviceItemListener listener = (DeviceItemListener) Proxy.newProxyInstance(DeviceItemListener.class.getClassLoader(),
                new Class<?>[]{DeviceItemListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    callArgs.add(args == null ? null : args[0]);
                    return method.getReturnType() == boolean.class ? true : null;
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EntranceManager manager = new EntranceManager(listener, activity);
        BaseViewHolder holder = manager.createViewHolder(new FrameLayout(activity));
        manager.bindViewHolder(new DeviceSwipeItem(door), holder);
        return (EntranceViewHolder) holder;
    }

    @Test
    public void onlineDoorWithItsStatusReadShowsTheLockStateAndOpensOnTap() {
        DeviceInfoEx door = new DeviceInfoEx();
        door.setStatus(1);
        door.extStatus.cardDoorStatus = 1;
        door.extStatus.lockStatus = 1;

        EntranceViewHolder holder = bind(door);

        assertEquals("Door closed", holder.getDoorStatusText().getText().toString());
        assertEquals(View.VISIBLE, holder.getOperateLayout().getVisibility());
        assertEquals(View.GONE, holder.getFailLayout().getVisibility());
        holder.getDoorOperateIcon().performClick();
        assertEquals("onDeviceUpgrade", calls.get(calls.size() - 1));
        assertSame(door, callArgs.get(callArgs.size() - 1));
    }

    @Test
    public void offlineDoorSaysOfflineAndHidesTheOpenButton() {
        DeviceInfoEx door = new DeviceInfoEx();
        door.setStatus(2);

        EntranceViewHolder holder = bind(door);

        assertEquals("Offline", holder.getDoorStatusText().getText().toString());
        assertEquals(View.GONE, holder.getDoorOperateIcon().getVisibility());
    }

    @Test
    public void aFailedStatusReadShowsTheRetryLayout() {
        DeviceInfoEx door = new DeviceInfoEx();
        door.setStatus(1);
        door.extStatus.cardDoorStatus = 2;

        EntranceViewHolder holder = bind(door);

        assertEquals(View.VISIBLE, holder.getFailLayout().getVisibility());
        holder.getFailLayout().performClick();
        assertEquals("onDeviceDetail", calls.get(calls.size() - 1));
    }
}
