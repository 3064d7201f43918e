/*
 * Measures a FixedCountLinearLayout with countPerScreen 2.5 inside a HorizontalScrollView and
 * checks the width it reports on its first measure pass.
 */
package com.mivarex.mira.library.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixedCountLinearLayoutTest {

    @Test
    public void firstMeasureInAScrollViewSpacesTheItemsOverTheOfferedWidth() {
        Application app = RuntimeEnvironment.getApplication();
        // countPerScreen is given as the string "2.5" through a built attribute set, the way a
        // layout file would pass it.
        FixedCountLinearLayout row = new FixedCountLinearLayout(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.countPerScreen, "2.5").build());
        // Four children of 100 each, so the row has three gaps between items.
        for (int i = 0; i < 4; i++) {
            row.addView(new View(app), new LinearLayout.LayoutParams(100, 50));
        }
        // HorizontalScrollView measures its child with an unspecified width mode, so the row has
        // to take its spacing from the 600 offered to the scroll view.
        HorizontalScrollView scroll = new HorizontalScrollView(app);
        scroll.addView(row);

        scroll.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));

        // 2.5 items of 100 and two gaps fill 600: gaps of 175, and 400 + 3 * 175 in all
        assertEquals(925, row.getMeasuredWidth());
    }
}
