/*
 * Robolectric tests that start real screens and drive them by clicks. They cover the dashboard
 * grid and its share item, the drawer list, the toolbar's navigation button with and without the
 * drawer indicator, and ColumnGridLayoutManager's column count on large and normal screens.
 * Started activities are read back from the shadow instead of being launched. Drawer motion is
 * advanced by hand, since nothing draws under the test runner.
 */
package com.mivorio.dev905568.app1036886;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard, the toolbar and the navigation drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static void idle() {
        // Runs the tasks already due on the main looper, such as posted layout passes, without
        // advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the frames of the drawer's slide: without a screen, nothing draws, so nothing else
     * asks the drawer to scroll.
     */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms is about a second of simulated time, enough for the slide to end;
        // computeScroll moves the drawer one step per frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static String startedClass(Activity activity) {
        // Takes the next intent off the shadow's queue of started activities, so each call
        // consumes one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dashboardTapOpensThePhotoIndex() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Position 0 is the first entry of the dashboard's activity class array, which the
        // assertion expects to be the photo index.
        grid.getChildAt(0).performClick();
        assertEquals(Gallery218731.class.getName(), startedClass(dashboard));
    }

    @Test
    public void dashboardShareOffersTextRecommendingTheApp() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        // Selecting the share item should start a chooser wrapping a plain-text ACTION_SEND
        // intent, the shape DeviceSupport.createShareIntent builds.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the failure message shows the whole text on a mismatch. It must
        // carry the app name and the store link for this package.
        assertTrue(text, text.contains("Funny Cat Quotes")
                && text.contains("details?id=com.mivorio.dev905568.app1036886"));
    }

    @Test
    public void drawerTapOpensAScreenAndClosesTheDrawer() {
        Gallery218731_Content viewer = Robolectric.setupActivity(Gallery218731_Content.class);
        DrawerLayout drawer = (DrawerLayout) viewer.findViewById(R.id.drawer_layout);
        // openDrawer only starts the slide; settle drives it to the end before isDrawerOpen is
        // checked.
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView list = (RecyclerView) viewer.findViewById(R.id.drawer_list);
        // The drawer's first row maps to the same first screen class as the dashboard grid, so the
        // photo index is expected here too.
        list.getChildAt(0).performClick();
        settle(drawer);
        assertEquals(Gallery218731.class.getName(), startedClass(viewer));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Takes the first ImageButton child of the toolbar as its navigation button, and fails the
     * test if there is none.
     */
    private static View navigationButton(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void viewerUpArrowGoesBackUnlessTheDrawerIsOpen() {
        Gallery218731_Content viewer = Robolectric.setupActivity(Gallery218731_Content.class);
        // The viewer hosts content reached from elsewhere, so the toggle shows the up arrow and
        // taps go to NavigationClickListener.
        assertFalse(viewer.drawerToggle.isDrawerIndicatorEnabled());
        DrawerLayout drawer = (DrawerLayout) viewer.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);

        // First tap with the drawer open: Navigator.handleBack closes the drawer and reports it,
        // so back is not taken.
        navigationButton(viewer).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(viewer.isFinishing());

        // Second tap with the drawer shut falls through to onBackPressed, which finishes the
        // viewer.
        navigationButton(viewer).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void drawerIndicatorTogglesTheDrawerOnOtherScreens() {
        Gallery218731 index = Robolectric.setupActivity(Gallery218731.class);
        // With the indicator on, the toggle handles the tap itself and opens the drawer instead of
        // going back.
        assertTrue(index.drawerToggle.isDrawerIndicatorEnabled());
        DrawerLayout drawer = (DrawerLayout) index.findViewById(R.id.drawer_layout);
        navigationButton(index).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(index.isFinishing());
    }

    /**
     * Puts a bare RecyclerView in a plain activity, asks for 3 columns, sizes it to the given
     * pixel width and 400 px high, and idles so layout runs.
     */
    private static RecyclerView gridOf(int width) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(activity, 3));
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(width, 400));
        idle();
        return recyclerView;
    }

    private static int columns(RecyclerView grid) {
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    @Config(qualifiers = "w1200dp-h1920dp-large-mdpi")
    public void columnsWidenToTheScreenOnALargeScreenAndKeepThatCountWhenReattached() {
        // At 1600 px on a large mdpi screen the grid shows 4 columns, one more than the 3 asked
        // for. The count must stay 4 after the grid is removed and added back.
        RecyclerView grid = gridOf(1600);
        assertEquals(4, columns(grid));
        ViewGroup parent = (ViewGroup) grid.getParent();
        parent.removeView(grid);
        parent.addView(grid);
        idle();
        assertEquals(4, columns(grid));
    }

    @Test
    @Config(qualifiers = "w1200dp-h1920dp-normal-mdpi")
    public void columnsStayOnANormalScreen() {
        // On a normal-size screen the requested 3 columns are kept, even at the same 1600 px
        // width.
        assertEquals(3, columns(gridOf(1600)));
    }
}
