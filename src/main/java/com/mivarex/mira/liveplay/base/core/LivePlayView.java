/*
 * Builds one grid window from an inflated layout. It switches the cover, loading, failure and
 * play-button views according to the callbacks of the player controller set on it.
 * setPlayController moves a single listener object between controllers, so only the current
 * controller changes what the window shows. Component overlays go into a dedicated container over
 * the picture. The window counts read the parent: either the grid layout or the sibling windows.
 */
package com.mivarex.mira.liveplay.base.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView;
import com.mivarex.mira.liveplay.base.page.LivePlayLayout;
import com.videogo.app.BaseLayout;

import unnamed.DeviceChannelPair;
import unnamed.PlayStateListener;
import unnamed.PlayerComponentHost;

/**
 * One window of the live view grid: the surface a LivePlayer draws into, the last picture of the
 * camera as cover, loading and failure states, the play button, and the overlays (ComponentPlayView)
 * that live view components put over the picture.
 */
public class LivePlayView extends BaseLayout {
    public static final String TAG = "LivePlayView";

    /**
     * Cache for findCachedViewById, keyed by view id.
     */
    private final SparseArray<View> cachedViews = new SparseArray<>();
    /**
     * Holds the component overlays; looked up once, right after inflation.
     */
    private final ViewGroup componentLayout;
    private DeviceChannelPair deviceCameraInfo;
    private PlayerComponentHost playController;
    private boolean attached;
    private boolean active;
    private boolean smallMode;
    private boolean floatMode;

    /**
     * A single instance, so the same object can be removed from the old controller and added to
     * the new one.
     */
    private final PlayStateListener stateListener = new PlayStateListener() {
        @Override
        public void onPlayLoading() {
            findCachedViewById(R.id.play_failure_layout).setVisibility(GONE);
            findCachedViewById(R.id.play_icon).setVisibility(GONE);
            findCachedViewById(R.id.loading_layout).setVisibility(VISIBLE);
        }

        @Override
        public void onPlayStopped() {
            // Shows the play button so the window can be started again; a failure message already
            // shown stays.
            findCachedViewById(R.id.loading_layout).setVisibility(GONE);
            findCachedViewById(R.id.cover).setVisibility(VISIBLE);
            findCachedViewById(R.id.play_icon).setVisibility(VISIBLE);
        }

        @Override
        public void onPlaySuccess() {
            // Hides every layer so the surface underneath shows the live picture.
            findCachedViewById(R.id.loading_layout).setVisibility(GONE);
            findCachedViewById(R.id.play_failure_layout).setVisibility(GONE);
            findCachedViewById(R.id.cover).setVisibility(GONE);
            findCachedViewById(R.id.play_icon).setVisibility(GONE);
        }

        @Override
        public void onEncryptChanged(boolean encrypted, boolean silentFlag) {
            // Neither argument is used; any change is shown as the encrypted failure.
            findCachedViewById(R.id.loading_layout).setVisibility(GONE);
            showFailure(getContext().getString(R.string.live_play_encrypted));
        }

        @Override
        public void onPlayError(int err) {
            findCachedViewById(R.id.loading_layout).setVisibility(GONE);
            // The error code goes into the message text.
            showFailure(getContext().getString(R.string.live_play_fail, err));
        }

        @Override
        public void onProgress(int progress) {
            ((TextView) findCachedViewById(R.id.loading_text)).setText(progress + "%");
        }

        @Override
        public void onWindowChanged() {
        }
    };

    public LivePlayView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's children become this view's own children and
        // componentLayout can be found right after.
        LayoutInflater.from(context).inflate(R.layout.live_play_view, this, true);
        componentLayout = (ViewGroup) findViewById(R.id.component_layout);
        findCachedViewById(R.id.play_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the play button starts this window's camera
                if (playController != null) {
                    playController.setPaused(false);
                }
            }
        });
    }

    /**
     * Also shows the play button, so a failed window offers another start.
     */
    private void showFailure(String text) {
        ((TextView) findCachedViewById(R.id.play_failure_text)).setText(text);
        findCachedViewById(R.id.play_failure_layout).setVisibility(VISIBLE);
        findCachedViewById(R.id.play_icon).setVisibility(VISIBLE);
    }

    /** Child views looked up once and kept. */
    public View findCachedViewById(int id) {
        // Only found views are cached; a missing id is searched again on every call and returns
        // null.
        View view = cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                cachedViews.put(id, view);
            }
        }
        return view;
    }

    public TextureView getPlayView() {
        return (TextureView) findCachedViewById(R.id.play_view);
    }

    public DeviceChannelPair getDeviceCameraInfo() {
        return deviceCameraInfo;
    }

    public void setDeviceCameraInfo(DeviceChannelPair deviceCameraInfo) {
        this.deviceCameraInfo = deviceCameraInfo;
    }

    public PlayerComponentHost getPlayController() {
        return playController;
    }

    /** Moves the state listener from the old controller to the new one and binds it to this view. */
    public void setPlayController(PlayerComponentHost controller) {
        // Setting the same controller again returns here, so the listener is not added twice and
        // the view is not attached twice.
        if (playController == controller) {
            return;
        }
        if (playController != null) {
            // Only the listener is removed from the old controller, so its play events stop
            // reaching this window.
            playController.removeComponentListener(stateListener);
        }
        playController = controller;
        // A null controller leaves the window with neither a controller nor a listener.
        if (controller != null) {
            controller.attachPlayView(this);
            controller.addComponentListener(stateListener);
        }
    }

    public boolean getAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the same flag as isActive.
     */
    public boolean getActive() {
        return active;
    }

    /** The active window is the selected one; it is drawn as selected. */
    public void setActive(boolean active) {
        this.active = active;
        // The selected state lets state-list drawables in the layout draw the selection.
        setSelected(active);
    }

    public boolean isPlaying() {
        // False when no controller is set.
        return playController != null && PlayerComponentHost.PlayingChecker.isPlaying(playController);
    }

    public boolean getFloatMode() {
        return floatMode;
    }

    public void setFloatMode(boolean floatMode) {
        this.floatMode = floatMode;
    }

    public boolean isSmallMode() {
        return smallMode;
    }

    /** In a grid of several windows the play button is the small one. */
    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
        ((ImageButton) findCachedViewById(R.id.play_icon)).setImageResource(
                smallMode ? R.drawable.play_small_selector : R.drawable.play_selector);
    }

    /** Windows a page of the grid this view is in shows (1 when it stands alone). */
    public int getWindowCount() {
        // Any other parent, or none, counts as one window.
        if (getParent() instanceof LivePlayLayout) {
            return ((LivePlayLayout) getParent()).getWindowCount();
        }
        return 1;
    }

    /** Windows of the grid this view is in that are playing now (at least this one). */
    public int getPlayWindowCount() {
        // Counts the LivePlayView siblings whose isPlaying is true, this one included, and skips
        // other children. Four windows with two playing give 2; with none playing the floor below
        // still gives 1.
        int count = 0;
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof LivePlayView && ((LivePlayView) child).isPlaying()) {
                    count++;
                }
            }
        }
        return Math.max(count, 1);
    }

    /** Shows the last picture of the camera over the surface; a null picture keeps the current cover. */
    public void setPlayCover(Bitmap bitmap) {
        if (bitmap != null) {
            ((ImageView) findCachedViewById(R.id.cover)).setImageBitmap(bitmap);
        }
    }

    /** Puts a component's overlay over the picture. */
    public void addComponentView(ComponentPlayView view) {
        // A view that already has a parent, here or in another container, is left where it is
        // rather than added again; Android throws when a child that has a parent is added.
        if (view.getParent() == null) {
            // Overlays fill the whole window.
            componentLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void removeComponentView(ComponentPlayView view) {
        // Removing a view that is not in the container does nothing.
        componentLayout.removeView(view);
    }
}
