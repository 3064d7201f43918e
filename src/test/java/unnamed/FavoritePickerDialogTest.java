package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritePickerDialogTest {

    private final List<FavoriteGroup> picked = new ArrayList<>();

    @Before
    public void clearFavorites() {
        for (CameraGroup group : FavoriteManager.getInstance().getGroups()) {
            FavoriteManager.getInstance().deleteGroup(group.groupId);
        }
    }

    private static List<FavoriteChannel> channels(int count) {
        List<FavoriteChannel> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(new FavoriteChannel(1L, "SN" + i, 1, -1L, 0, 1));
        }
        return list;
    }

    private ListView openPicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FavoritePickerDialog(activity, picked::add);
        return ShadowDialog.getLatestDialog().findViewById(R.id.favorite_list);
    }

    @Test
    public void listsTheSavedGroupsAndHandsBackThePickedOne() {
        FavoriteManager.getInstance().addFavorite("Home", channels(2));
        FavoriteManager.getInstance().addFavorite("Office", channels(1));

        ListView list = openPicker();
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Home", ((TextView) first.findViewById(R.id.favorite_name_tv)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.favorite_count_tv)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);

        assertEquals(1, picked.size());
        assertEquals("Office", picked.get(0).name);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGroupWithThirtyTwoChannelsIsRefused() {
        FavoriteManager.getInstance().addFavorite("Full", channels(32));

        ListView list = openPicker();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertTrue(picked.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Too many channels selected", ShadowToast.getTextOfLatestToast());
    }
}
