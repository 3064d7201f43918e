/*
 * Tests the local album screen with pictures written into the app's album folder through the
 * GenerateFilePath helpers. Before each test, external storage is mounted, both album folders and
 * the shared AlbumManager item list are emptied, and recorded activity starts are drained, so each
 * test sees only its own files and starts. Every activity built through start is torn down
 * afterwards. The tests cover opening the album from the Me tab, the preview, deleting in edit
 * mode and in the preview, header formatting, and the empty state. Unlike the other helpers here,
 * waitFor asserts its condition itself.
 */
package com.mivarex.mira.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.localmgt.main.LocalMgtFragment;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.preview.ImageDetailActivity;
import com.videogo.util.GenerateFilePath;
import com.videogo.widget.PreviewGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AlbumManager;
import unnamed.ImageGalleryAdapter;
import unnamed.LocalInfo;
import unnamed.PreferenceKeys;

/**
 * The local album (Me tab > pictures and videos, route /album/list) lists the pictures the app saved
 * in its album folders by day; a picture opens in the preview; deleting removes the files.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private static final String SERIAL = "C12345678";
    /**
     * Controllers of every activity built through start; start inserts at index 0 so closeScreens
     * pauses, stops and destroys the latest screen first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void emptyAlbumOnAMountedCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both the app directory and the album folder named in preferences are emptied, so files
        // left by an earlier test add no rows.
        clear(new File(LocalInfo.getInstance().appDir));
        clear(new File(PreferenceKeys.NEW_ALBUM_FOLDER_PATH.getValue()));
        AlbumManager.INSTANCE.getItems().clear();
        // The loop body is empty: each call removes one recorded start, and the loop ends when
        // none remain.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        AlbumManager.INSTANCE.getItems().clear();
    }

    @Test
    public void meTabOpensTheAlbumByDayAndAPictureOpensInThePreview() throws Exception {
        // Two captures on consecutive days; the earlier one's path is kept to check the preview
        // opens that picture.
        String older = capture(2026, Calendar.DECEMBER, 13);
        capture(2026, Calendar.DECEMBER, 14);
        MainTabActivity main = start(MainTabActivity.class, null);
        main.findViewById(R.id.main_tab_me).performClick();
        // The Me tab's fragment is found under the tag "main_tab_2".
        LocalMgtFragment me = (LocalMgtFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_2");
        me.getView().findViewById(R.id.image_manage_layout).performClick();
        Intent open = null;
        // Polls up to 200 rounds of 10 ms plus a looper idle until an AlbumActivity start is seen,
        // discarding other starts; the asserts after the loop check that one was found.
        for (int i = 0; i < 200 && (open == null || open.getComponent() == null
                || !AlbumActivity.class.getName().equals(open.getComponent().getClassName())); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the Me tab opened a page", open);
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());

        AlbumActivity album = start(AlbumActivity.class, open);
        RecyclerView list = album.findViewById(R.id.recycler_view);
        // Two pictures on two days make four items: a header and a picture for each day.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // newest day first: its header, its picture, then the older day's header and picture
        assertEquals("2026.12.14", dayOf(list, 0));
        assertEquals("2026.12.13", dayOf(list, 2));
        // Position 3 is the older day's picture. The preview must select gallery index 1 and hold
        // that file there, which matches the album's newest-first order.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageview1).performClick();

        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), preview.getComponent().getClassName());
        ImageDetailActivity detail = start(ImageDetailActivity.class, preview);
        PreviewGallery gallery = detail.findViewById(R.id.imagedetail_picture_gallery);
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals(older, ((ImageGalleryAdapter) gallery.getAdapter()).getImage(1).filePath);
    }

    @Test
    public void deletingTheCheckedPictureRemovesItsFilesAndRow() throws Exception {
        String kept = capture(2026, Calendar.DECEMBER, 14);
        // Both captures fall on the same day, so the list has one header and two pictures: three
        // items.
        String deleted = capture(2026, Calendar.DECEMBER, 14);
        AlbumActivity album = start(AlbumActivity.class, null);
        RecyclerView list = album.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // In edit mode a picture tap checks it instead of opening the preview, and the delete
        // button must become enabled once one is checked.
        album.findViewById(R.id.edit_tv).performClick();
        // newest first: row 1 is the second capture
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview1).performClick();
        View delete = album.findViewById(R.id.delete_tv);
        assertTrue(delete.isEnabled());
        delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View toolbar = album.findViewById(R.id.images_toolbar_layout);
        // Deletion is finished when the picture file is gone, the list is down to the header and
        // the kept picture, and the edit toolbar is hidden.
        waitFor(() -> !new File(deleted).exists() && list.getAdapter().getItemCount() == 2
                && toolbar.getVisibility() == View.GONE);
        // The thumbnail saved with the picture is removed too, while the other capture's file
        // stays.
        assertFalse(new File(thumbnailOf(deleted)).exists());
        assertTrue(new File(kept).exists());
        assertEquals(View.GONE, album.findViewById(R.id.images_toolbar_layout).getVisibility());
    }

    @Test
    public void deletingInThePreviewRemovesTheFileAndTheAlbumEmpties() throws Exception {
        String only = capture(2026, Calendar.DECEMBER, 14);
        AlbumActivity album = start(AlbumActivity.class, null);
        RecyclerView list = album.findViewById(R.id.recycler_view);
        // A single picture gives a header and one picture, so two items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview1).performClick();
        ImageDetailActivity detail = start(ImageDetailActivity.class, shadowOf(album).getNextStartedActivity());
        detail.findViewById(R.id.imagedetail_delete_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One idle lets the dialog's choice be processed before the file and the preview's
        // finishing are checked.
        ShadowLooper.idleMainLooper();

        assertFalse(new File(only).exists());
        assertTrue("the last picture gone, the preview closes", detail.isFinishing());
        waitFor(() -> album.findViewById(R.id.no_Images_tip_Layout).getVisibility() == View.VISIBLE);
        // In the empty state the list is hidden as INVISIBLE, not GONE, while the tip shows.
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    /** A day header given as yyyyMMdd is written year.month.day like the longer dates; a shorter one as it is. */
    @Test
    public void dayHeadersOfEightOrFewerCharacters() {
        // An eight-character input gains dots after its fourth and sixth characters; a
        // four-character input comes back unchanged.
        assertEquals("2026.12.14", AlbumV2Adapter.SectionViewHolder.Companion.formatDate("20261214"));
        assertEquals("1214", AlbumV2Adapter.SectionViewHolder.Companion.formatDate("1214"));
    }

    @Test
    public void anEmptyAlbumShowsItsTipAndNoEditButton() throws Exception {
        // With no captures, the album shows its empty tip and hides the edit button, and the
        // shared item list stays empty.
        AlbumActivity album = start(AlbumActivity.class, null);
        waitFor(() -> album.findViewById(R.id.no_Images_tip_Layout).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, album.findViewById(R.id.edit_tv).getVisibility());
        assertTrue(AlbumManager.INSTANCE.getItems().isEmpty());
    }

    /** A picture of the camera saved the way the live view saves captures (GenerateFilePath). */
    private static String capture(int year, int month, int day) throws InterruptedException {
        Thread.sleep(2); // distinct millisecond stamps
        Calendar time = Calendar.getInstance();
        // Only year, month and day are set; the clock time stays the current one, so captures made
        // in one test differ in time.
        time.set(year, month, day);
        // The path comes from the app directory, a camera name and the serial. The thumbnail path
        // is derived from it, both files are saved as .jpg from a 64x36 bitmap, and
        // saveCaptureFile must report success.
        String base = GenerateFilePath.generateFilePath(LocalInfo.getInstance().appDir, "camera1", SERIAL, time);
        String thumbnail = GenerateFilePath.generateThumbnailPath(base);
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        assertTrue(GenerateFilePath.saveCaptureFile(picture, base + ".jpg", thumbnail + ".jpg"));
        // The full picture's path is returned; tests check its existence and match it against the
        // preview's file path.
        return base + ".jpg";
    }

    private static String thumbnailOf(String picture) {
        File file = new File(picture);
        // The thumbnail sits in the THUMBNAIL_FOLDER subfolder beside the picture, under the same
        // file name: dir/x.jpg maps to dir/<thumbnail folder>/x.jpg.
        return new File(new File(file.getParentFile(), GenerateFilePath.THUMBNAIL_FOLDER), file.getName()).getPath();
    }

    private static String dayOf(RecyclerView list, int position) {
        // Reads the day header of the holder bound at the position; the position must be laid out,
        // or findViewHolderForAdapterPosition gives null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.day))
                .getText().toString();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // loading has begun when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(0, controller);
        return controller.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep plus a looper idle, about 3 seconds, then the
        // condition is asserted, so a timeout fails the test here.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void clear(File dir) {
        // listFiles returns null for a folder that does not exist, so a folder never created is
        // skipped; subfolders are emptied before being deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clear(file);
            }
            file.delete();
        }
    }
}
