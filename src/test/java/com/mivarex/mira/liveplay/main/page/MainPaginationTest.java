/*
 * Checks the pagination indicator for five cameras shown in four-window mode. After the view
 * opens, the PaginationPortraitFragment must be a child of the main fragment showing the current
 * page out of the total. Idling the main looper past its hide delay must then remove it.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import android.widget.TextView;
import com.mivarex.mira.liveplay.base.component.pagination.page.PaginationPortraitFragment;

/**
 * The page indicator of the main live view: five cameras open in four windows (two pages); the
 * indicator shows "1 / 2" and hides itself after three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPaginationTest extends MainLivePlayTestBase {
    private static final String SERIAL = "LV0000007";

    public MainPaginationTest() {
        // Five channels in four windows give ceil(5 / 4) = 2 pages, so the indicator reads "1 / 2"
        // on the first page.
        super(SERIAL, null, 5, MainLivePlayFragment.WINDOW_MODE_FOUR);
    }

    private PaginationPortraitFragment indicator() {
        return page(PaginationPortraitFragment.class);
    }

    @Test
    public void indicatorShowsThePageOfTheGridThenHides() {
        openLiveView();
        PaginationPortraitFragment page = indicator();
        assertNotNull(page);
        // The text is built as current page, slash, page count, with spaces around the slash.
        assertEquals("1 / 2", ((TextView) page.getView().findViewById(R.id.pagination_text)).getText().toString());
        // 3500 ms of looper time passes the three-second hide delay with a margin; idling less
        // than 3 s would still find the page.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(null, indicator());
    }
}
