/*
 * Tests the album and image picker against a fake MediaStore provider that returns six images from
 * three buckets. Albums list Camera first, then WhatsApp Images, then the rest, and the grid opens
 * on the first album. Tapping an image toggles its selection, and the selection carries across
 * albums, shown by an "Image(n)" count and a strip of selected images. Next needs at least three
 * images. The bottom panel can remove images, Back closes the panel before it closes the screen,
 * and Clear empties the selection. Each helper reads views through
 * findViewHolderForAdapterPosition, so the position must be laid out on screen.
 */
package com.zendetor.photovideomaker.ImageSelectData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AllImageSelectDataActivityTest extends AppTest {

    private AllImageSelectDataActivity activity;

    @Test
    public void albumsListCameraAndWhatsappFirstAndThreeImagesLeadToThePreview() {
        openWithAlbums();
        RecyclerView albums = activity.findViewById(R.id.mRecyclerViewAlbum);
        // Six rows in three buckets give three albums.
        assertEquals(3, albums.getAdapter().getItemCount());
        // Camera and WhatsApp Images lead even though Pictures rows come first in the cursor.
        assertEquals("Camera", title(albums, 0));
        assertEquals("WhatsApp Images", title(albums, 1));
        assertEquals("Pictures", title(albums, 2));
        RecyclerView grid = activity.findViewById(R.id.mRecyclerViewImageAlbum);
        // The grid starts on Camera, which holds c1 and c2.
        assertEquals(2, grid.getAdapter().getItemCount());

        tap(grid, 0, R.id.clickableView);
        assertEquals("Image(1)", count());
        assertEquals(View.VISIBLE, mark(grid, 0));
        // A second tap on the same image deselects it, and the count drops back from 1 to 0.
        tap(grid, 0, R.id.clickableView);
        assertEquals("Image(0)", count());
        assertEquals(View.GONE, mark(grid, 0));

        tap(grid, 0, R.id.clickableView);
        // With c1 selected, switching to Pictures shows three images whose first is unmarked, so
        // marks follow the image and not the grid position.
        tap(albums, 2, R.id.clickableView);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, mark(grid, 0));
        tap(grid, 0, R.id.clickableView);
        // The count spans albums: one Camera image plus one Pictures image gives 2.
        assertEquals("Image(2)", count());
        assertEquals(2, selected().getAdapter().getItemCount());

        activity.findViewById(R.id.btnNext).performClick();
        // Two images are below the minimum of three, so Next only shows this toast and starts
        // nothing.
        assertEquals("Select atleast 3 images to create video.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        // A third image, p3, meets the minimum and Next opens the preview.
        tap(grid, 2, R.id.clickableView);
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The selection ends up on the application, where the preview reads it.
        assertEquals(3, app.getSelectedImages().size());
    }

    @Test
    public void panelRemovesImagesBackClosesItFirstAndClearEmptiesTheSelection() {
        openWithAlbums();
        RecyclerView grid = activity.findViewById(R.id.mRecyclerViewImageAlbum);
        tap(grid, 0, R.id.clickableView);
        tap(grid, 1, R.id.clickableView);

        // Tapping the header opens the panel; settle lets the slide finish.
        activity.findViewById(R.id.mRelativeLayout_panle_header).performClick();
        settle();
        View remove = selected().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRemove);
        // Remove buttons show only while the panel is open.
        assertEquals(View.VISIBLE, remove.getVisibility());
        // Removing the first entry deselects c1 in the grid and leaves c2 selected.
        remove.performClick();
        settle();
        assertEquals("Image(1)", count());
        assertEquals(1, selected().getAdapter().getItemCount());
        assertEquals(View.GONE, mark(grid, 0));
        assertEquals(View.VISIBLE, mark(grid, 1));

        // With the panel open, Back closes the panel and the screen stays open.
        activity.onBackPressed();
        settle();
        assertFalse(activity.isFinishing());
        // With the panel closed again, the remove button is hidden once more.
        assertEquals(View.GONE, selected().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRemove).getVisibility());
        assertEquals(1, app.getSelectedImages().size());

        // Clear empties the application's selection, the strip and the grid marks.
        activity.findViewById(R.id.btnClear).performClick();
        settle();
        assertEquals(0, app.getSelectedImages().size());
        assertEquals(0, selected().getAdapter().getItemCount());
        assertEquals(View.GONE, mark(grid, 1));
    }

    /** Offers images through MediaStore in the order Pictures, Camera, WhatsApp Images, then opens the screen. */
    private void openWithAlbums() {
        // Only these three columns exist: file path, bucket id and bucket name.
        final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        // The buckets are interleaved, so grouping cannot rely on row order.
        cursor.addRow(new Object[]{"/sdcard/Pictures/p1.jpg", "11", "Pictures"});
        cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/c1.jpg", "22", "Camera"});
        cursor.addRow(new Object[]{"/sdcard/Pictures/p2.jpg", "11", "Pictures"});
        cursor.addRow(new Object[]{"/sdcard/WhatsApp/w1.jpg", "33", "WhatsApp Images"});
        cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/c2.jpg", "22", "Camera"});
        cursor.addRow(new Object[]{"/sdcard/Pictures/p3.jpg", "11", "Pictures"});
        // Registering under the "media" authority sends the resolver's MediaStore queries to this
        // provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // Only the external images URI gets the cursor; any other query gets null.
                return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? cursor : null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // The image list is loaded into the application before the screen opens.
        app.getImageSelectListData();
        activity = open(AllImageSelectDataActivity.class);
        settle();
    }

    // Lets the lists lay out and the panel finish sliding.
    private static void settle() {
        // Advances the main looper's clock by one second and runs whatever becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(RecyclerView list, int position, int viewId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        settle();
    }

    private static String title(RecyclerView albums, int position) {
        return ((TextView) albums.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static int mark(RecyclerView grid, int position) {
        // The visibility of viewSelected is the selection mark.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.viewSelected).getVisibility();
    }

    private RecyclerView selected() {
        return activity.findViewById(R.id.rvSelectedImagesList);
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.tvImageCount)).getText().toString();
    }
}
