/*
 * Wires taps on the retry panel to the activity and removes that wiring again on unbind. unbind
 * may run only once per binding.
 */
package com.mivarex.mira.localmgt.deviceshare;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivarex.mira.R;

/**
 * Binds the "my QR code" page's retry panel: a tap on it asks for the share code again
 * (onClickRetryView). The first commit has no binding for this page; its @OnClick lost its id.
 */
public class DeviceQRCodeActivity_ViewBinding implements Unbinder {
    private DeviceQRCodeActivity target;
    private View retryLayoutView;

    public DeviceQRCodeActivity_ViewBinding(final DeviceQRCodeActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the layout lacks retry_layout, and its message names the
        // method.
        View view = Utils.findRequiredView(source, R.id.retry_layout, "method 'onClickRetryView'");
        retryLayoutView = view;
        // The debouncing listener drops further taps until the main thread has moved on, so a
        // double tap asks only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRetryView(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        retryLayoutView.setOnClickListener(null);
        retryLayoutView = null;
    }
}
