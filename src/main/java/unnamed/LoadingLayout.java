/*
 * Base view for the indicator at either end of a pull-to-refresh list. It fixes at construction
 * whether it sits at the start or the end and which axis the list scrolls along. Subclasses
 * inflate their own layout through setContentView and implement the five abstract state methods to
 * redraw for each pull state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;

/**
 * The header or footer of a pull-to-refresh view. Subclasses give the content (setContentView) and
 * show each state: pulling, ready to release, refreshing, reset and "no more".
 */
public abstract class LoadingLayout extends FrameLayout {

    private final boolean header;
    private final PullToRefreshBase.Orientation orientation;

    public LoadingLayout(Context context, boolean header, PullToRefreshBase.Orientation orientation) {
        super(context);
        this.header = header;
        this.orientation = orientation;
    }

    public final void setContentView(int layoutResId) {
        // Clearing first means a second call replaces the inflated content instead of stacking it;
        // inflate with attach true adds the new views to this layout directly.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    public final boolean isHeader() {
        return header;
    }

    public final PullToRefreshBase.Orientation getOrientation() {
        return orientation;
    }

    /** Size along the scroll direction; the distance that must be pulled to refresh. */
    public int getContentSize() {
        // Reads the laid-out size, so it is 0 until the first layout pass; a header of a vertical
        // list laid out 120 px tall gives 120, the same header on a horizontal list gives its
        // width.
        return orientation == PullToRefreshBase.Orientation.HORIZONTAL ? getWidth() : getHeight();
    }

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    public abstract void noMore();
}
