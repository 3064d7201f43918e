/*
 * Turns an overScrollBy request into the distance beyond the vertical scroll range, for the
 * pull-to-refresh scroll view.
 */
package unnamed;

import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;

/**
 * Over-scroll of a pull-to-refresh view's inner scroll view (PullToRefreshObservableScrollView
 * tells it about every overScrollBy). The app's PullToRefreshBase does its pulling from touch
 * events and has no over-scroll bounce of its header, so this only measures the over-scroll.
 */
public final class OverScrollHandler {

    private OverScrollHandler() {
    }

    /**
     * @return how far past its range the content was asked to go (negative: past the top), 0 when
     * the scroll stays within the range
     */
    public static int handleOverScroll(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                       int scrollRange, boolean isTouchEvent) {
        int target = scrollY + deltaY;
        // For example, scrollY 10 and deltaY -30 give -20. scrollY 480, deltaY 40 and range 500
        // give 20. scrollY 100 and deltaY 50 give 0.
        int over = target < 0 ? target : (target > scrollRange ? target - scrollRange : 0);
        return over;
    }
}
