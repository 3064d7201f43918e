/*
 * A FrameLayout overlay bound to one LivePlayView, whose context it uses and to which it forwards
 * device-camera lookups. A main-looper Handler calls back into this view's handleMessage, so
 * subclasses post timer messages to it and override handleMessage. stopTimer clears all of those
 * messages. setController attaches the component controller, and for overlays that implement
 * PtzFragmentListener it moves the callback registration from the old controller to the new one.
 */
package com.mivarex.mira.liveplay.base.component.base.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivarex.mira.liveplay.base.core.LivePlayView;

import unnamed.ComponentBase;
import unnamed.PtzFragmentListener;
import unnamed.DeviceChannelPair;

/**
 * The overlay a live view component puts over one play window (LivePlayView): it shows what the
 * component's controller for that window does (recording time, PTZ arrows, zoom, limits ...).
 * Subclasses set their content, handle their timer messages and clicks.
 */
public class ComponentPlayView extends FrameLayout implements Handler.Callback, View.OnClickListener {
    protected final LivePlayView livePlayView;
    /**
     * The main looper means messages are handled on the UI thread, whatever thread posts them, and
     * this view is the callback.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper(), this);
    private ComponentBase controller;

    public ComponentPlayView(LivePlayView livePlayView) {
        super(livePlayView.getContext());
        this.livePlayView = livePlayView;
    }

    public void setContentView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public LivePlayView getLivePlayView() {
        return livePlayView;
    }

    public DeviceChannelPair getDeviceCameraInfo() {
        return livePlayView.getDeviceCameraInfo();
    }

    /** The component controller of the window this overlay belongs to, null when not bound. */
    @SuppressWarnings("unchecked")
    public <T extends ComponentBase> T getController() {
        // The cast is unchecked: the caller picks T, and a wrong type only fails with a
        // ClassCastException where the result is used.
        return (T) controller;
    }

    /** Binds this overlay to the window's controller; an overlay that is a controller callback hears the new one only. */
    public void setController(ComponentBase controller) {
        // The old callback is removed before the new one is added, so the overlay is never
        // registered with two controllers. Passing null only unregisters it.
        if (this instanceof PtzFragmentListener) {
            if (this.controller != null) {
                this.controller.removeCallback((PtzFragmentListener) this);
            }
            if (controller != null) {
                controller.addCallback((PtzFragmentListener) this);
            }
        }
        this.controller = controller;
    }

    /** Starts whatever this overlay refreshes while shown. */
    public void startTimer() {
    }

    /** Stops the refresh and drops pending timer messages. */
    public void stopTimer() {
        // A null token removes every pending message and posted Runnable of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false makes Handler fall back to its own handleMessage. Subclasses override
        // this for their own messages.
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
