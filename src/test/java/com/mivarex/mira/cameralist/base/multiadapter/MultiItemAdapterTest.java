/*
 * Exercises the two multi-item adapters without any app screen. The recycler adapter maps each
 * item's class to a registered manager and puts footer items after the data. The expandable
 * adapter instead asks a registered manager group which manager draws each group item, and an
 * index outside the group is refused. A bare Activity is the context for the views the managers
 * inflate.
 */
package com.mivarex.mira.cameralist.base.multiadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.base.adapter.holder.TitleCardViewHolder;
import com.mivarex.mira.cameralist.base.adapter.manager.TitleExpandViewManager;
import com.mivarex.mira.cameralist.base.adapter.manager.TitleRecyclerViewManager;
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter;
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager;
import com.mivarex.mira.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter;
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.mivarex.mira.cameralist.home.card.adapter.holder.DeviceDividerViewHolder;
import com.mivarex.mira.cameralist.home.card.adapter.manager.DeviceDividerHolderManager;
import com.mivarex.mira.cameralist.home.card.adapter.model.DeviceDividerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import unnamed.ExpandManagerGroup;
import unnamed.ManagerWrapper;
import unnamed.PadItemCardManager;
import unnamed.TextWrapper;

/**
 * The channel lists' adapters: rows are made by the manager registered for each item's class,
 * a manager group picks one manager per item, and the placeholder footer that the recycler list
 * adds (ManagerWrapper around PadItemCardManager) is shown after the data and can be taken out.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiItemAdapterTest {

    /**
     * A set-up Activity gives the managers a themed context to inflate their layouts.
     */
    private final Context context = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void recyclerListShowsRowsByItemClassAndRemovesItsPlaceholderFooter() {
        BaseMultiItemAdapter adapter = new BaseMultiItemAdapter();
        adapter.addManager(TextWrapper.class, new TitleRecyclerViewManager());
        adapter.addManager(DeviceDividerModel.class, new DeviceDividerHolderManager());
        adapter.setData(Arrays.asList(new TextWrapper("My devices"), new DeviceDividerModel()));
        View placeholder = new TextView(context);
        // The footer goes straight into the adapter's footer list, wrapped so that the placeholder
        // view is its own row.
        adapter.getFooterItems().add(new ManagerWrapper(new PadItemCardManager<>(placeholder)));
        FrameLayout parent = new FrameLayout(context);

        // Two data items plus one footer item give 3.
        assertEquals(3, adapter.getItemCount());
        // The view type comes from the item's class, so position 0, a TextWrapper, gets the title
        // manager's holder.
        BaseViewHolder title = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(title, 0);
        assertEquals("My devices", ((TitleCardViewHolder) title).nameTextView.getText().toString());
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) instanceof DeviceDividerViewHolder);
        // The footer row's holder wraps the very view it was given, not an inflated copy.
        assertSame(placeholder, adapter.onCreateViewHolder(parent, adapter.getItemViewType(2)).itemView);

        // The footer is removed by its view, and the count drops back to the 2 data rows.
        adapter.removeFooterView(placeholder);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void expandableListAsksTheGroupForTheManagerOfEachItem() {
        BaseExpandMultiItemAdapter adapter = new BaseExpandMultiItemAdapter();
        // The group holds a single manager at index 0.
        adapter.registerGroup(TextWrapper.class, new ExpandManagerGroup<TextWrapper>(
                Collections.<ExpandListViewViewHolderManager<?, ?>>singletonList(new TitleExpandViewManager())) {
            @Override
            public int getManagerIndex(TextWrapper data) {
                // A non-empty name picks 0; the empty name picks 1, for which the group has no
                // manager.
                return data.name.isEmpty() ? 1 : 0;
            }
        });
        adapter.setData(Arrays.asList(new TextWrapper("Favourites"), new TextWrapper("")));
        ExpandableListView list = new ExpandableListView(context);

        // A null convertView makes the adapter build a new row.
        View row = adapter.getGroupView(0, false, null, list);
        assertEquals("Favourites", ((TextView) row.findViewById(R.id.line_name_tv)).getText().toString());
        try {
            // index 1 is outside the group's one manager
            adapter.getGroupView(1, false, null, list);
            // This line is reached only if the out-of-range index did not throw
            // IllegalArgumentException.
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
