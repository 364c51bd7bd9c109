/*
 * Drives the photo viewer activity under Robolectric by opening it at a chosen position through an
 * intent extra and then inspecting the fragment views its pager adapter holds. Menu clicks and
 * long presses go through Robolectric shadows. The main looper is advanced by hand so that posted
 * view changes land before each check. A second group builds an AspectRatioImageView from a
 * synthetic attribute set inside a fresh activity and checks the size it measures under given
 * measure specs.
 */
package com.mivorio.dev905568.app1036886;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The photo viewer: its pages, captions, sharing and wallpaper, and the photo's measuring.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Builds the viewer with the start position under the index_position extra and runs setup,
     * which takes it through create, start and resume so that its pager and pages exist when the
     * test reads them.
     */
    private static ActivityController<Gallery218731_Content> open(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery218731_Content.class, intent).setup();
    }

    /**
     * Reaches the page through the fragment the pager adapter keeps for that position, so it works
     * only for pages the adapter has created.
     */
    private static View page(Gallery218731_Content viewer, int position) {
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static int captions(Gallery218731_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    /**
     * Runs the main-looper tasks that fall due within one second of simulated time, so that view
     * updates posted after a toggle or a recreation are applied before the caption checks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleCaptionAndImage() throws Exception {
        Gallery218731_Content viewer = open(2).get();
        assertEquals(2, viewer.photoPager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("The Box", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.photo_caption)).getText().toString().startsWith("If it fits"));
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The image loads asynchronously, so the test waits for a drawable before checking its
        // 640-pixel intrinsic width.
        PhotoIndexTest.awaitImage(photo);
        assertEquals(640, photo.getDrawable().getIntrinsicWidth());

        // The pinned theme shows photos on black.
        TypedValue background = new TypedValue();
        // Resolving with references followed yields the resource id behind windowBackground, which
        // is then read as a colour and must be black.
        viewer.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(Color.BLACK, viewer.getResources().getColor(background.resourceId, null));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery218731_Content> controller = open(0);
        Gallery218731_Content viewer = controller.get();
        // Right after the toggle, the neighbouring page 1 already shows its panel gone, while the
        // current page 0 shows it gone only after the looper idles.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captions(viewer, 1));
        idle();
        assertEquals(View.GONE, captions(viewer, 0));

        // Recreation builds a new activity, and the hidden state must carry over: page 0 is still
        // gone, and one more toggle shows the panels on pages 0 and 1.
        viewer = controller.recreate().get();
        idle();
        assertEquals(View.GONE, captions(viewer, 0));
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        idle();
        assertEquals(View.VISIBLE, captions(viewer, 0));
        assertEquals(View.VISIBLE, captions(viewer, 1));
    }

    @Test
    public void shareOffersACopyThroughTheFileProvider() throws Exception {
        Gallery218731_Content viewer = open(1).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // The started activity is a chooser, and the actual send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The read grant lets the receiving app open the content URI it is handed.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev905568.app1036886.provider", stream.getAuthority());
        // Position 1 must stream exactly the bytes of the asset photo_2.jpg, read back through the
        // content resolver from the provider URI.
        assertArrayEquals(PhotoIndexTest.asset("photo_2.jpg"),
                PhotoIndexTest.read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperFromTheMenuOffersThePhoto() {
        Gallery218731_Content viewer = open(0).get();
        // The storage permission is granted up front so that the menu action goes on to offer the
        // photo instead of asking for permission.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        PhotoIndexTest.assertOffersToSetAs(viewer);
    }

    @Test
    public void longPressOnThePhotoOffersItsActions() {
        Gallery218731_Content viewer = open(0).get();
        PhotoIndexTest.longPressAndChoose(page(viewer, 0).findViewById(R.id.photo), "Set as wallpaper");
        // No permission was granted here, so choosing the action ends in a permission request,
        // which must carry request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    /** Measures a 200x100 photo (or the given drawable) in an AspectRatioImageView with these attributes. */
    private static int[] measure(Drawable drawable, String match, int widthSpec, int heightSpec, String... ratios) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // aspectMatch takes flag text such as width, height or width|height, which names the sides
        // the tests below expect to keep the drawable's aspect.
        Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMatch, match);
        FrameLayout ancestor = new FrameLayout(activity);
        // With two ratio strings, the view names the ancestor by @id/pager and takes width and
        // height shares of it. The ancestor gets 400 by 200 layout params, so shares of 0.5 and
        // 0.5 give a 200 by 100 cap.
        if (ratios.length > 0) {
            attributes.addAttribute(R.attr.ratioViewId, "@id/pager")
                    .addAttribute(R.attr.widthRatio, ratios[0]).addAttribute(R.attr.heightRatio, ratios[1]);
            ancestor.setId(R.id.pager);
            ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 200));
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes.build());
        ancestor.addView(view);
        // The default drawable is a 200 by 100 bitmap, which has an aspect of 2 to 1.
        view.setImageDrawable(drawable != null ? drawable
                : new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.measure(widthSpec, heightSpec);
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    private static int atMost(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    @Test
    public void photoFitsInsideBothSidesKeepingItsAspect() {
        // With both sides matched inside 300 by 300, width is the limiting side: 300 wide gives
        // 150 high at 2 to 1, which fits under 300.
        assertArrayEquals(new int[] {300, 150}, measure(null, "width|height", exactly(300), exactly(300)));
    }

    @Test
    public void photoHeightFollowsTheWidthAndWidthFollowsTheHeight() {
        // Width-only matching takes the exact 300 and derives a height of 300 / 2 = 150, under the
        // 1000 limit. Height-only matching takes the exact 100 and derives a width of 100 × 2 =
        // 200.
        assertArrayEquals(new int[] {300, 150}, measure(null, "width", exactly(300), atMost(1000)));
        assertArrayEquals(new int[] {200, 100}, measure(null, "height", atMost(1000), exactly(100)));
    }

    @Test
    public void photoIsCappedByAShareOfTheNamedAncestor() {
        // Half of the 400 by 200 ancestor caps the photo at 200 by 100, below the 300 by 150 that
        // the specs alone would give.
        assertArrayEquals(new int[] {200, 100},
                measure(null, "width|height", exactly(300), exactly(300), "0.5", "0.5"));
    }

    @Test
    public void drawableWithNoIntrinsicSizeTakesTheGivenSize() {
        // A ColorDrawable reports no intrinsic width or height (-1), so there is no aspect to keep
        // and the view takes the exact 300 by 300.
        assertArrayEquals(new int[] {300, 300},
                measure(new ColorDrawable(Color.RED), "width|height", exactly(300), exactly(300)));
    }
}
