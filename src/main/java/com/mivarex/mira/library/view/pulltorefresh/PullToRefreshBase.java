/*
 * Stacks header loading layout, refreshable view and footer loading layout in a LinearLayout whose
 * orientation follows getPullToRefreshScrollDirection, and hides both loading layouts behind
 * negative padding. onInterceptTouchEvent decides when a drag becomes a pull and at which end,
 * recording that end in currentMode. onTouchEvent then feeds moves to pullEvent, which scrolls
 * this view and moves the state between PULL_TO_REFRESH and RELEASE_TO_REFRESH. A release goes
 * through setState, which starts the refresh and calls the listener, and onRefreshComplete resets
 * it.
 */
package com.mivarex.mira.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import unnamed.LoadingLayout;

/**
 * A view that wraps a scrolling view (the refreshable view) and lets the user pull its start or
 * end to refresh. The header and footer come from a LoadingLayoutCreator; subclasses make the
 * refreshable view and say when it is scrolled to its start or end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    /** Pulling further than the loading layout's size times this ratio is needed to refresh. */
    private static final float FRICTION = 2.0f;

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** Makes the header (isHeader true) and footer layouts. */
    public abstract static class LoadingLayoutCreator {

        public LoadingLayout createLoadingLayout(Context context, boolean isHeader) {
            return create(context, isHeader);
        }

        public LoadingLayout create(Context context, boolean isHeader) {
            return null;
        }
    }

    private Mode mode = Mode.PULL_FROM_START;
    /**
     * mode is what the caller allows, while currentMode is the single end in use now. currentMode
     * is never BOTH: it starts at PULL_FROM_START for BOTH and switches when a drag begins at
     * either end.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private LoadingLayoutCreator loadingLayoutCreator;
    private OnRefreshListener<T> onRefreshListener;
    /**
     * This is the Kotlin lambda alternative to onRefreshListener. The two setters clear each
     * other, so at most one of them is set.
     */
    private Function2<? super IPullToRefresh<?>, ? super Boolean, Unit> onRefreshFunction;
    private boolean footerRefreshEnabled = true;
    /**
     * It is false by default. While a refresh runs, both touch methods then swallow every move, so
     * the content cannot be scrolled.
     */
    private boolean scrollingWhileRefreshingEnabled = false;

    private final int touchSlop;
    private boolean beingDragged;
    /**
     * initialMotion and lastMotion are coordinates along the pull axis (Y when vertical).
     * lastMotionOther is on the cross axis and only tells a pull from a sideways swipe.
     */
    private float initialMotion;
    private float lastMotion;
    private float lastMotionOther;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the system touch slop in pixels. A move must exceed it before it counts as a
        // pull.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A null mode keeps the default PULL_FROM_START.
        if (mode != null) {
            this.mode = mode;
        }
        init(context, null);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs) {
        // init runs from the base constructor. createRefreshableView and
        // getPullToRefreshScrollDirection are therefore called before any subclass field
        // initializer has run.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        refreshableView = (T) createRefreshableView(context, attrs);
        // A zero size with weight 1 along the pull axis lets the refreshable view take all the
        // space left by the header and footer.
        LayoutParams params = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        // super.addView is needed because this class overrides addView to forward children into
        // the refreshable view.
        super.addView(refreshableView, -1, params);
        // BOTH is narrowed here because currentMode must name one end.
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    /** Makes the scrolling view that this view wraps. */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** True when the refreshable view is scrolled to its start, so a pull there may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view is scrolled to its end. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public final T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public final Mode getMode() {
        return mode;
    }

    @Override
    public final void setMode(Mode mode) {
        if (mode == null) {
            return;
        }
        this.mode = mode;
        // During a refresh currentMode is left alone, so the running refresh keeps its end.
        // setState(RESET) applies the new mode later.
        if (!isRefreshing()) {
            currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
        updateLoadingLayouts();
    }

    @Override
    public final State getState() {
        return state;
    }

    @Override
    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /**
     * Both loading layouts are replaced: the old ones are removed and the creator makes new ones.
     * A null creator or a null result leaves that end without a layout, and headerAvailable or
     * footerAvailable then report false for it.
     */
    public final void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        this.loadingLayoutCreator = creator;
        if (headerLayout != null) {
            removeView(headerLayout);
            headerLayout = null;
        }
        if (footerLayout != null) {
            removeView(footerLayout);
            footerLayout = null;
        }
        if (creator != null) {
            headerLayout = creator.createLoadingLayout(getContext(), true);
            footerLayout = creator.createLoadingLayout(getContext(), false);
        }
        if (headerLayout != null) {
            // Index 0 puts the header before the refreshable view and -1 appends the footer after
            // it, giving the order header, content, footer.
            super.addView(headerLayout, 0, loadingLayoutParams());
            headerLayout.reset();
        }
        if (footerLayout != null) {
            super.addView(footerLayout, -1, loadingLayoutParams());
            footerLayout.reset();
        }
        updateLoadingLayouts();
    }

    public final LoadingLayoutCreator getLoadingLayoutCreator() {
        return loadingLayoutCreator;
    }

    /** The header's loading layouts (the ones that show the last refresh time). */
    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, false);
    }

    /**
     * Each call builds a new proxy. Proxies taken earlier still hold the layouts that a later
     * setLoadingLayoutCreator replaced.
     */
    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.add(headerLayout);
        }
        if (includeEnd) {
            proxy.add(footerLayout);
        }
        return proxy;
    }

    @Override
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
        this.onRefreshFunction = null;
    }

    public final void setOnRefreshListener(Function2<? super IPullToRefresh<?>, ? super Boolean, Unit> listener) {
        this.onRefreshFunction = listener;
        this.onRefreshListener = null;
    }

    /** Turns the pull at the end (load more) on or off, whatever the mode says. */
    public final void setFooterRefreshEnabled(boolean enabled) {
        this.footerRefreshEnabled = enabled;
        updateLoadingLayouts();
    }

    public final boolean isFooterRefreshEnabled() {
        return footerRefreshEnabled;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        this.scrollingWhileRefreshingEnabled = enabled;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return scrollingWhileRefreshingEnabled;
    }

    /** Starts a refresh from the header, as if the user had pulled and released it. */
    @Override
    public final void setRefreshing(boolean doScroll) {
        // A call during a refresh is ignored. Otherwise the header end is chosen whatever the
        // mode, and setState scrolls it into view and calls the refresh listener.
        if (!isRefreshing()) {
            currentMode = Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING);
        }
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    @Override
    public final void onRefreshComplete() {
        // The call is ignored unless a refresh runs, so a late or repeated call does not disturb a
        // pull in progress.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    private boolean headerAvailable() {
        return mode.showHeaderLoadingLayout() && headerLayout != null;
    }

    private boolean footerAvailable() {
        // footerRefreshEnabled can veto the footer in a mode that shows one. It cannot enable the
        // footer in PULL_FROM_START or DISABLED.
        return mode.showFooterLoadingLayout() && footerRefreshEnabled && footerLayout != null;
    }

    /**
     * The header and footer stay laid out but are pushed out of sight by negative padding; pulling
     * (or refreshing) scrolls them into view. A layout that cannot be used now is GONE.
     */
    private void updateLoadingLayouts() {
        if (headerLayout != null) {
            // During a refresh the active layout stays VISIBLE even if setMode has just excluded
            // it, so the running refresh stays on screen until it completes.
            headerLayout.setVisibility(headerAvailable() || (isRefreshing() && currentMode == Mode.PULL_FROM_START) ? VISIBLE : GONE);
        }
        if (footerLayout != null) {
            footerLayout.setVisibility(footerAvailable() || (isRefreshing() && currentMode == Mode.PULL_FROM_END) ? VISIBLE : GONE);
        }
        // This is posted because the layouts' measured sizes, and the visibility set just above,
        // only count after the next layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
            }
        });
    }

    private int loadingLayoutSize(LoadingLayout layout) {
        // A GONE layout counts as 0, which drops its negative padding.
        if (layout == null || layout.getVisibility() != VISIBLE) {
            return 0;
        }
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? layout.getMeasuredWidth() : layout.getMeasuredHeight();
    }

    private void refreshLoadingViewsSize() {
        // For example, a vertical view with a 120 px header and a GONE footer gets top padding
        // -120 and bottom padding 0. That places the header just above the visible area.
        int start = -loadingLayoutSize(headerLayout);
        int end = -loadingLayoutSize(footerLayout);
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            setPadding(start, 0, end, 0);
        } else {
            setPadding(0, start, 0, end);
        }
        // New padding moves the loading layouts, so a running refresh is scrolled again to keep
        // its layout shown.
        if (isRefreshing()) {
            scrollToLoadingLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Like updateLoadingLayouts, this is posted so the padding follows the new measured sizes
        // after the size change.
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
            }
        });
    }

    /** Scrolls so that the loading layout of the running refresh is fully shown. */
    private void scrollToLoadingLayout() {
        // The header sits before the content, so a negative scroll reveals it (e.g. -120). A
        // positive scroll reveals the footer.
        int offset = currentMode == Mode.PULL_FROM_END
                ? loadingLayoutSize(footerLayout) : -loadingLayoutSize(headerLayout);
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(offset, 0);
        } else {
            scrollTo(0, offset);
        }
    }

    private LoadingLayout currentLoadingLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private void setState(State newState) {
        // Every state change ends in updateLoadingLayouts, so visibility and padding always follow
        // the state.
        state = newState;
        LoadingLayout layout = currentLoadingLayout();
        switch (newState) {
            case RESET:
                scrollTo(0, 0);
                if (headerLayout != null) {
                    headerLayout.reset();
                }
                if (footerLayout != null) {
                    footerLayout.reset();
                }
                // currentMode is restored from mode after the layouts reset, so the next pull in
                // BOTH mode starts out at the header end again.
                currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
                break;
            case PULL_TO_REFRESH:
                if (layout != null) {
                    layout.pullToRefresh();
                }
                break;
            case RELEASE_TO_REFRESH:
                if (layout != null) {
                    layout.releaseToRefresh();
                }
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                // The scroll and the layout's refreshing look come before the listener call, so
                // the layout is already shown when the listener runs. A listener that calls
                // onRefreshComplete at once resets the view immediately.
                scrollToLoadingLayout();
                if (layout != null) {
                    layout.refreshing();
                }
                callRefreshListener();
                break;
        }
        updateLoadingLayouts();
    }

    private void callRefreshListener() {
        // Any currentMode other than PULL_FROM_END reports fromHeader as true. The Java listener
        // is checked first.
        boolean fromHeader = currentMode != Mode.PULL_FROM_END;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this, fromHeader);
        } else if (onRefreshFunction != null) {
            onRefreshFunction.invoke(this, fromHeader);
        }
    }

    // ---- dragging ----

    private boolean isReadyForPull() {
        // This is true if either available end is at its limit. The drag direction later decides
        // which end is used.
        if (headerAvailable() && isReadyForPullStart()) {
            return true;
        }
        return footerAvailable() && isReadyForPullEnd();
    }

    private float primary(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
    }

    private float secondary(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getY() : event.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        // ACTION_MASK strips the pointer index bits, so multi-touch actions compare as their base
        // action.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        // Once a pull is recognised, the rest of the gesture is taken from the children.
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialMotion = lastMotion = primary(event);
                    lastMotionOther = secondary(event);
                    beingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true here takes the moves from the children, so the content cannot
                // scroll while a refresh runs.
                if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    float diff = primary(event) - lastMotion;
                    float otherDiff = Math.abs(secondary(event) - lastMotionOther);
                    // The pull axis must move more than the touch slop and more than the cross
                    // axis. With a slop of 16, a move of 30 px down and 10 px sideways qualifies,
                    // but 30 down and 40 sideways does not.
                    if (Math.abs(diff) > touchSlop && Math.abs(diff) > otherDiff) {
                        // A positive diff (down, when vertical) pulls the header and a negative
                        // one pulls the footer. initialMotion keeps the down point, so the
                        // distance that pullEvent measures includes the slop already moved.
                        if (headerAvailable() && diff >= 1f && isReadyForPullStart()) {
                            lastMotion = primary(event);
                            beingDragged = true;
                            currentMode = Mode.PULL_FROM_START;
                        } else if (footerAvailable() && diff <= -1f && isReadyForPullEnd()) {
                            lastMotion = primary(event);
                            beingDragged = true;
                            currentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        // Everything is consumed during a refresh, UP included, so no gesture can end a refresh.
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN lets this view receive the rest of a gesture that no child
                // took.
                if (isReadyForPull()) {
                    initialMotion = lastMotion = primary(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotion = primary(event);
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a pull that reached RELEASE_TO_REFRESH starts a refresh. A shorter
                    // pull, or a pull at an end with no layout (pullEvent then never changes the
                    // state), springs back through RESET.
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Moves the content with the finger (at half speed) and updates the loading layout's state. */
    private void pullEvent() {
        LoadingLayout layout = currentLoadingLayout();
        if (layout == null) {
            return;
        }
        int offset;
        if (currentMode == Mode.PULL_FROM_END) {
            // With FRICTION 2, a 300 px drag down from the down point gives an offset of -150.
            // With a 120 px header content size, that moves the state to RELEASE_TO_REFRESH.
            // Dragging back past the down point is clamped to 0.
            offset = Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
        } else {
            offset = -Math.round(Math.max(lastMotion - initialMotion, 0) / FRICTION);
        }
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(offset, 0);
        } else {
            scrollTo(0, offset);
        }
        int size = layout.getContentSize();
        if (offset != 0) {
            // The state switches only when the threshold is crossed, in either direction, so
            // setState and the layout callbacks do not fire on every move. An offset of 0 leaves
            // the state unchanged.
            if (state != State.PULL_TO_REFRESH && Math.abs(offset) < size) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && Math.abs(offset) >= size) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private LayoutParams loadingLayoutParams() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Children declared in XML go into the refreshable view when it is a ViewGroup. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every ViewGroup addView overload ends up here, so children from XML or code go into the
        // refreshable view. The base adds its own layouts through super.addView instead.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }
}
