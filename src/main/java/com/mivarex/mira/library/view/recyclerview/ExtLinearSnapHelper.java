package com.mivarex.mira.library.view.recyclerview;

import android.graphics.PointF;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * 一个能扩展的 SnapHelper 支持居中匹配的
 */
public class ExtLinearSnapHelper extends SnapHelper {

    public enum  SnapType {
        CENTER,START
    }

    /**
     * Defaults to CENTER here, so the switches below never receive null unless reflection clears
     * it; a null value throws NullPointerException when a switch runs.
     */
    private SnapType snapType = SnapType.CENTER;

    /**
     * When false, distances use raw view bounds, ignoring item decorations and margins.
     */
    private boolean useDecoratedBounds = false;

    private OrientationHelper verticalHelper;

    private OrientationHelper horizontalHelper;

    /**
     * Returns {dx, dy}; an axis the layout manager cannot scroll always gets 0.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            switch (snapType){
                case CENTER:
                    out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
                    break;
                case START:
                    out[0] = distanceToStart(layoutManager,targetView,getHorizontalHelper(layoutManager));
                    break;
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            switch (snapType){
                case CENTER:
                    out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
                    break;
                case START:
                    out[1] = distanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager));
                    break;
            }
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * Returns the adapter position to fling to, clamped to [0, itemCount - 1], or NO_POSITION when
     * the fling moves less than one item or the state is unusable.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // deltaJumps sign comes from the velocity which may not match the order of children in
        // the LayoutManager. To overcome this, we ask for a vector from the LayoutManager to
        // get the direction.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            // cannot get a vector for the given position.
            return RecyclerView.NO_POSITION;
        }

        int vDeltaJump=0,deltaJump = 0;

        if (layoutManager.canScrollHorizontally()) {
            deltaJump = calculateSnapSteps(layoutManager,getHorizontalHelper(layoutManager),velocityX,0);
            if (vectorForEnd.x < 0) {
                deltaJump = -deltaJump;
            }
        }
        if (layoutManager.canScrollVertically()) {
            vDeltaJump = calculateSnapSteps(layoutManager,getVerticalHelper(layoutManager),0,velocityY);
            if (vectorForEnd.y < 0) {
                vDeltaJump = -vDeltaJump;
            }
        }
        // When both axes scroll, the vertical step replaces the horizontal one.
        if(layoutManager.canScrollVertically()){
            deltaJump = vDeltaJump;
        }

        if (deltaJump == 0) {
            return RecyclerView.NO_POSITION;
        }

        // Example: current 5, jump -8 gives -3, which is clamped to 0; with 10 items a jump of +7
        // gives 12, clamped to 9.
        int targetPos = currentPosition + deltaJump;
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }


    /**
     * Always picks the view nearest the centre, even in START mode.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    /**
     * A positive result means the child's centre lies past the container centre. With
     * clip-to-padding the container centre is padded start plus half the usable space; otherwise
     * it is half the end.
     */
    private int distanceToCenter(RecyclerView.LayoutManager layoutManager,
                                 View targetView, OrientationHelper helper) {
        final int childCenter;
        if (useDecoratedBounds) {
            childCenter = helper.getDecoratedStart(targetView)
                    + (helper.getDecoratedMeasurement(targetView)) / 2;
        } else {
            final boolean horizontal = layoutManager.canScrollHorizontally();
            final int left = horizontal? targetView.getLeft():targetView.getTop();
            final int right = horizontal? targetView.getRight():targetView.getBottom();
            childCenter = ( left + right )/ 2;
        }
        int containerStart;
        if(layoutManager.getClipToPadding()){
            containerStart = helper.getStartAfterPadding() + helper.getTotalSpace()/2;
        }else{
            containerStart = helper.getEnd()/2;
        }

        return childCenter - containerStart;
    }

    /**
     * Measures the child start against the container centre, not the container start, so START
     * snaps a child's leading edge to the middle.
     */
    private int distanceToStart(RecyclerView.LayoutManager layoutManager,View targetView,OrientationHelper helper){
        final int childStart;
        if(useDecoratedBounds){
            childStart =  helper.getDecoratedStart(targetView);
        }else{
            boolean horizontal = layoutManager.canScrollHorizontally();
            childStart = horizontal?targetView.getLeft():targetView.getTop();
        }
        final int containerStart;
        if(layoutManager.getClipToPadding()) {
            containerStart = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        }else{
            containerStart = helper.getEnd() / 2;
        }

        return childStart - containerStart;
    }

    /**
     * Estimates a position to which SnapHelper will try to scroll to in response to a fling.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @param helper        The {@link OrientationHelper} that is created from the LayoutManager.
     * @param velocityX     The velocity on the x axis.
     * @param velocityY     The velocity on the y axis.
     *
     * @return The diff between the target scroll position and the current position.
     */
    private int calculateSnapSteps(final RecyclerView.LayoutManager layoutManager,
                                    final OrientationHelper helper,
                                    final int velocityX,
                                    final int velocityY) {
        final int[] distances = calculateScrollDistance(velocityX,velocityY);
        final float distancePerChild = computeItemSize(layoutManager, helper);
        if (distancePerChild <= 0) {
            return 0;
        }
        final int distance =
                Math.abs(distances[0]) > Math.abs(distances[1]) ? distances[0] : distances[1];
        return (int) Math.floor(distance / distancePerChild);
    }


    /**
     * Return the child view that is currently closest to the center of this parent.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @param helper        The relevant {@link OrientationHelper} for the attached
     *                      {@link RecyclerView}.
     *
     * @return the child view that is currently closest to the center of this parent.
     */
    private static View findCenterView(RecyclerView.LayoutManager layoutManager,
                                       OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;

        final int center;
        if(layoutManager.getClipToPadding()){
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        }else{
            center = helper.getEnd()/2;
        }
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            /** if child center is closer than previous closest, set it as closest  **/
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * Computes an average pixel value to pass a single child.
     * <p>
     * Returns 1 if it cannot be calculated.
     *
     * @param layoutManager The LayoutManager associated with the attached RecyclerView.
     * @param helper        The relevant OrientationHelper for the attached LayoutManager.
     *
     * @return A float value that is the average number of pixels needed to scroll by one view in
     * the relevant direction.
     */
    private static float computeItemSize(RecyclerView.LayoutManager layoutManager,
                                         OrientationHelper helper) {
        int count = layoutManager.getChildCount();
        if (count == 0) {
            return 1;
        }

        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;

        for (int i = 0; i < count; i++) {
            View view = layoutManager.getChildAt(i);
            int position = layoutManager.getPosition(view);

            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position < minPos) {
                minPos = position;
                minPosView = view;
            }
            if (position > maxPos) {
                maxPos = position;
                maxPosView = view;
            }
        }

        if (minPosView == null || maxPosView == null) {
            return 1;
        }

        int start = Math.min(helper.getDecoratedStart(minPosView),
                helper.getDecoratedStart(maxPosView));
        int end = Math.max(helper.getDecoratedEnd(minPosView),
                helper.getDecoratedEnd(maxPosView));
        int distance = end - start;

        if (distance == 0) {
            return 1;
        }
        return 1f * distance / (maxPos - minPos + 1);
    }


    /**
     * Created once and cached; a layout manager attached later still gets the first one's helper.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

}
