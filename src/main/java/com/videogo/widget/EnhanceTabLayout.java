/*
 * Creates a TabLayout in code and hosts it as the only child of a FrameLayout. Callers add tabs by
 * title in page order, link tab selection to a ViewPager, and reach the inner TabLayout through
 * getTabLayout for anything else.
 */
package com.videogo.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tab row (the message tab's "alarm events / Evbeza / call log" strip): a design-library
 * TabLayout wrapped so that callers add tabs by title and tie it to a ViewPager.
 */
public class EnhanceTabLayout extends FrameLayout {

    private final TabLayout tabLayout;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TabLayout gets only the context, not attrs, so XML attributes on this view do not
        // style the tabs.
        tabLayout = new TabLayout(context);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /** Appends a tab showing this title. */
    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    /**
     * Ties the tabs to the pager: a tab click shows its page (page swipes select tabs through the
     * TabLayoutOnPageChangeListener the caller adds). The tab titles stay those added by addTab.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // A tab click calls setCurrentItem with the tab's position, so tabs must be added in the
        // same order as the adapter's pages.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
