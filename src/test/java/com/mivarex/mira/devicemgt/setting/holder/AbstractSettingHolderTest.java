/*
 * Checks two rules shared by every setting row, using a bare BlankViewHolder built from a plain
 * View, an anonymous DeviceHost and a CompositeSubscription that the test supplies and keeps. The
 * first test hides and then shows the row and reads its visibility and layout params after each
 * change. The second subscribes through the holder to an Observable that never emits, then
 * releases the holder. It checks that the host is gone, the shared composite is unsubscribed and
 * nothing was delivered.
 */
package com.mivarex.mira.devicemgt.setting.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import unnamed.DeviceHost;

/**
 * The rules every device-setting row rests on: a row that does not apply to the device is hidden
 * and takes no space, and releasing a row drops its host and cancels its requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractSettingHolderTest {

    /**
     * The host returns the given device and a null activity; neither test reaches the activity.
     */
    private static DeviceHost host(DeviceInfoEx device) {
        return new DeviceHost() {
            @Override
            public DeviceInfoEx getDevice() {
                return device;
            }

            @Override
            public BaseActivity getActivity() {
                return null;
            }
        };
    }

    private static View row() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The row starts 120 pixels high, so the later WRAP_CONTENT assertion shows that
        // setItemVisible(true) replaced the height rather than keeping the original.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        return view;
    }

    @Test
    public void anUnsupportedRowIsHiddenWithoutTakingSpace() {
        BlankViewHolder holder = new BlankViewHolder(row(), host(new DeviceInfoEx()), new CompositeSubscription());
        // A freshly constructed DeviceInfoEx supports nothing this row needs, so updateVisibility
        // reports false.
        assertFalse(AbstractSettingHolder.updateVisibility(holder));

        holder.setItemVisible(false);
        assertEquals(View.GONE, holder.itemView.getVisibility());
        assertEquals(0, holder.itemView.getLayoutParams().height);
        assertEquals(0, holder.itemView.getLayoutParams().width);

        holder.setItemVisible(true);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.itemView.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, holder.itemView.getLayoutParams().width);
    }

    @Test
    public void releaseDropsTheHostAndCancelsPendingRequests() {
        CompositeSubscription subscriptions = new CompositeSubscription();
        BlankViewHolder holder = new BlankViewHolder(row(), host(new DeviceInfoEx()), subscriptions);
        // A one-element array lets the anonymous subscriber record a delivery from inside its
        // callback.
        boolean[] delivered = {false};
        // never() emits nothing and never completes, so the subscription stays pending until
        // release cancels it.
        holder.subscribeAsync(Observable.<Object>never(), new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                delivered[0] = true;
            }
        });
        // subscribeAsync must have added its subscription to the composite passed at construction;
        // otherwise the isUnsubscribed check would prove nothing.
        assertTrue(subscriptions.hasSubscriptions());

        holder.release();

        assertNull(holder.getHost());
        assertTrue(subscriptions.isUnsubscribed());
        assertFalse(delivered[0]);
    }
}
