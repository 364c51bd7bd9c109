/*
 * Robolectric tests for the photo index screen and for the content provider that serves its asset
 * photos. Helpers read assets and streams into byte arrays, so a photo reached through the
 * provider, or copied to storage, can be compared byte for byte with its asset. Other helpers
 * drive a long-press context menu and poll the main looper until an async thumbnail arrives. The
 * tests cover thumbnail loading and caching, opening the viewer at a position, sharing by content
 * URI, the storage permission flow before setting a wallpaper, and the provider's metadata and
 * error for a missing asset.
 */
package com.mivorio.dev905568.app1036886;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The photo index: thumbnails, opening a photo, sharing, setting a wallpaper, and the asset
 * provider that serves the shared photos.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Asset folder holding the index's photos; the provider URIs below embed it as their path.
     */
    static final String FOLDER = "Gallery218731/gallery_1036886_905568_218731/";
    /**
     * Root of the asset provider's URIs; an asset's URI is this root followed by its path inside
     * the assets.
     */
    static final String PROVIDER = "content://com.mivorio.dev905568.app1036886.provider.FileAssetProvider/";

    /**
     * Copies in 4 KB chunks until read returns -1, writing only the n bytes each call filled, then
     * closes the stream.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Gives the reference bytes that a shared or copied photo must match.
     */
    static byte[] asset(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name));
    }

    /**
     * Long-presses the view, checks that its context menu offers both actions, and chooses one.
     */
    static void longPressAndChoose(View view, String action) {
        assertTrue(view.performLongClick());
        // Under Robolectric the context menu appears as an AlertDialog whose list rows are the
        // menu items.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every photo is expected to offer exactly two actions, so any extra or missing item fails
        // here.
        assertEquals(2, menu.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(action)) {
                // Clicking the matching row dispatches that menu item as a user's choice would;
                // the loop returns at the first title match.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when neither row's title equals the requested action.
        fail(action + " is not offered");
    }

    /** Waits up to five seconds for the view's image task to end and hand it its image. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Up to 500 rounds of 10 ms. Each round lets the background decode progress and then runs
        // onPostExecute on the main looper. A timeout returns silently, so callers assert the
        // drawable afterwards.
        for (int wait = 0; wait < 500 && view.getDrawable() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void thumbnailIsShownOnceItsLoadEndsAndIsCachedForTheNextBind() throws Exception {
        Gallery218731 index = Robolectric.setupActivity(Gallery218731.class);
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // The index's three photos are all laid out as children of the grid.
        assertEquals(3, grid.getChildCount());
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        awaitImage(thumbnail);
        assertNotNull(thumbnail.getDrawable());
        // A null tag shows ImageLoadTask delivered the image itself, since it clears the tag only
        // after setting the decoded drawable.
        assertNull(thumbnail.getTag());

        // A fresh holder bound to the same position must get the image straight from ImageCache,
        // with no idling: a drawable at once and its tag already cleared.
        RecyclerView.ViewHolder holder = index.adapter.onCreateViewHolder(grid, 0);
        index.adapter.onBindViewHolder(holder, 0);
        ImageView rebound = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        assertNotNull(rebound.getDrawable());
        assertNull(rebound.getTag());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        Gallery218731 index = Robolectric.setupActivity(Gallery218731.class);
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery218731_Content.class.getName(), intent.getComponent().getClassName());
        // The viewer opens at the tapped position, passed in the index_position extra; -1 would
        // mean the extra is missing.
        assertEquals(1, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareStreamsThePhotoThroughTheAssetProvider() throws Exception {
        Gallery218731 index = Robolectric.setupActivity(Gallery218731.class);
        // The item at position 2 is photo_3.jpg, so photo file names count from 1.
        longPressAndChoose(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2), "Share");
        Intent share = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo is shared as a provider URI, not a file path, and reading it through the
        // resolver must give back the asset's exact bytes.
        assertEquals(PROVIDER + FOLDER + "photo_3.jpg", stream.toString());
        assertArrayEquals(asset("photo_3.jpg"), read(index.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersIt() throws Exception {
        Gallery218731 index = Robolectric.setupActivity(Gallery218731.class);
        longPressAndChoose(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0), "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        // Choosing the action first asks for external write access with request code 2. Nothing is
        // copied before the result arrives, as the next check shows.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Funny Cat Quotes/wallpaper.jpg");
        assertFalse(copy.exists());

        // The permission is granted in the shadow and the result delivered by hand, the way the
        // system would after the user accepts.
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Item 0, photo_1.jpg, is copied as wallpaper.jpg into a folder named after the app inside
        // the public pictures directory.
        assertArrayEquals(asset("photo_1.jpg"), read(new FileInputStream(copy)));
        // The copy is also registered with the media store: the first insert's DATA column holds
        // the copy's path.
        assertEquals(copy.getPath(), shadowOf(index.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertOffersToSetAs(index);
    }

    /** The last screen started is the chooser for an ATTACH_DATA intent with the photo's content URI. */
    static void assertOffersToSetAs(Activity activity) {
        // Consumes the next started intent, so the chooser must be the next activity started after
        // any already taken from the queue.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertNotNull(attach.getData());
    }

    @Test
    public void providerDescribesAnAssetAndOmitsTheSizeOfAMissingOne() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Querying an asset URI gives one row with the display name, the byte size and the MIME
        // type.
        Cursor found = resolver.query(Uri.parse(PROVIDER + FOLDER + "photo_2.jpg"), null, null, null, null);
        assertTrue(found.moveToFirst());
        assertEquals("photo_2.jpg", found.getString(found.getColumnIndex("_display_name")));
        assertEquals(asset("photo_2.jpg").length, found.getLong(found.getColumnIndex("_size")));
        assertEquals("image/jpeg", found.getString(found.getColumnIndex("mime_type")));
        found.close();

        // A missing asset still yields one row, but without a _size column, so getColumnIndex
        // returns -1.
        Cursor missing = resolver.query(Uri.parse(PROVIDER + "missing.jpg"), null, null, null, null);
        assertEquals(1, missing.getCount());
        assertEquals(-1, missing.getColumnIndex("_size"));
        missing.close();
    }

    @Test
    public void providerReportsAMissingAssetWithItsUri() {
        Uri missing = Uri.parse(PROVIDER + "missing.jpg");
        try {
            // Opening a missing asset must throw FileNotFoundException, and its message must name
            // the requested URI.
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
