/*
 * Builds the shared frame of each screen. A subclass supplies its screen-class list and title, and
 * then calls setupActivity from onCreate. setupActivity inflates the content, installs the
 * toolbar, wires a drawer toggle and fills the drawer list with the manifest labels of those
 * screens. A tap in the drawer, or in a grid reusing ScreenAdapter, maps its position back to a
 * class name and starts that screen through Navigator. The toolbar button either toggles the
 * drawer or, where the indicator is off, closes an open drawer or goes back; ads and a rating
 * dialog depend on subclass hooks.
 */
package com.mivorio.dev905568.app1036886;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of every screen: a toolbar as action bar, a drawer listing the app's screens, ads and the
 * rating prompt.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Both are assigned in setupActivity and stay null until it runs, which is why GalleryIndexer
     * checks drawerToggle for null.
     */
    DrawerToggle drawerToggle;
    DrawerLayout drawerLayout;

    /**
     * Toggle bound to the toolbar. When the drawer finishes opening or closing, it invalidates the
     * options menu so the menu is prepared again for the new drawer state.
     */
    static final class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
        final MivorioActivity mivorioActivity;

        /**
         * Receives the activity twice: once typed as this class for the menu call, and once as a
         * plain Activity for the superclass constructor.
         */
        DrawerToggle(MivorioActivity mivorioActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
            super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            this.mivorioActivity = mivorioActivity;
        }

        @Override
        public final void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            this.mivorioActivity.invalidateOptionsMenu();
        }

        @Override
        public final void onDrawerOpened(View view) {
            super.onDrawerOpened(view);
            this.mivorioActivity.invalidateOptionsMenu();
        }

        @Override
        public final void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
        }
    }

    /**
     * Reads drawerToggle only at click time, so it depends on setupActivity having created the
     * toggle before it installs this listener.
     */
    static final class NavigationClickListener implements View.OnClickListener {
        final MivorioActivity mivorioActivity;

        NavigationClickListener(MivorioActivity mivorioActivity) {
            this.mivorioActivity = mivorioActivity;
        }

        @Override
        public final void onClick(View view) {
            // Back only runs when the drawer indicator is off and the Navigator did not already consume it.
            if (!this.mivorioActivity.drawerToggle.isDrawerIndicatorEnabled() && !Navigator.handleBack(this.mivorioActivity)) {
                // The default back handling finishes the screen, as NavigationTest checks after a
                // second tap.
                this.mivorioActivity.onBackPressed();
            }
        }
    }

    /**
     * Rules for the optional helpers, such as the rating prompt; the mode "none" turns them off.
     */
    public static class ActivityHelper {
        /**
         * Any mode other than exactly "none" shows the helper, null included, and the activity
         * argument is not consulted.
         */
        public boolean shouldShow(Activity activity, String mode) {
            return !"none".equals(mode);
        }
    }

    /**
     * The screens listed in the drawer and on the dashboard, relative to the package.
     */
    public abstract String[] getActivityClasses();

    /**
     * Used as the toolbar title, and by default also as the page title.
     */
    protected abstract String getActivityTitle();

    /**
     * First step of setupActivity. A subclass calls setContentView here so the later lookups of
     * the toolbar, drawer layout and drawer list find their views.
     */
    protected void setContentLayout() {
    }

    /**
     * On by default. When it is true, setupActivity calls setupAds, which does nothing in this
     * class.
     */
    protected boolean shouldShowAds() {
        return true;
    }

    public void setupAds() {
    }

    protected String getPageTitle() {
        return getActivityTitle();
    }

    /**
     * Off by default. A subclass that returns true gets the rating dialog every time setupActivity
     * runs.
     */
    protected boolean isRatingPrompted() {
        return false;
    }

    /**
     * True where the screen's content is reached from another screen: the toolbar then shows an up
     * arrow instead of the drawer indicator.
     */
    protected boolean isDrawerMainContentHost() {
        return false;
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is already in place when the window
        // and its views are made.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses call this from onCreate, as MivorioRecyclerActivity does. getSupportActionBar is
     * non-null here only because setSupportActionBar has just been given the toolbar.
     */
    protected void setupActivity() {
        setContentLayout();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getActivityTitle());
        // Set before the toggle is made, so the toggle keeps the up arrow for when its indicator
        // is off.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(!isDrawerMainContentHost());
        // While the indicator is on, the toggle opens and closes the drawer itself; only with the
        // indicator off do navigation taps reach this listener.
        drawerToggle.setToolbarNavigationClickListener(new NavigationClickListener(this));
        // Called after every setting so that the indicator matches whether the drawer is currently
        // open.
        drawerToggle.syncState();

        RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        // Uses the same adapter and click listener as the dashboard grid, so row i opens
        // getActivityClasses()[i].
        drawerList.setAdapter(new ScreenAdapter(getScreenLabels(), new ScreenClickListener()));

        if (shouldShowAds()) {
            setupAds();
        }
        if (isRatingPrompted()) {
            // OK opens the store page through RateClickListener; cancel only dismisses the dialog.
            new AlertDialog.Builder(this).setMessage(R.string.rate_prompt)
                    .setPositiveButton(android.R.string.ok, new RateClickListener())
                    .setNegativeButton(android.R.string.cancel, null).create().show();
        }
    }

    /**
     * The manifest label of each screen of getActivityClasses().
     */
    CharSequence[] getScreenLabels() {
        String[] classes = getActivityClasses();
        CharSequence[] labels = new CharSequence[classes.length];
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < classes.length; i++) {
            try {
                // Each entry is relative to the package, so an entry such as Gallery218731 is
                // looked up as the package name plus ".Gallery218731". Its label comes from the
                // manifest.
                labels[i] = packageManager.getActivityInfo(
                        new ComponentName(this, getPackageName() + "." + classes[i]), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // An entry with no matching activity still gets a row, labelled with its raw
                // relative name, so label positions stay aligned with the class array.
                labels[i] = classes[i];
            }
        }
        return labels;
    }

    /**
     * Opens the screen at a position of getActivityClasses(), closing the drawer first.
     */
    final class ScreenClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            // The drawer is closed before the new screen starts, so this screen is not left with
            // it open; NavigationTest checks it is shut afterwards.
            drawerLayout.closeDrawers();
            Intent intent = new Intent();
            // Rebuilds the full class name the same way getScreenLabels does, from the same array
            // the labels came from.
            intent.setClassName(MivorioActivity.this, getPackageName() + "." + getActivityClasses()[position]);
            Navigator.open(MivorioActivity.this, intent);
        }
    }

    /**
     * Opens the store URL from resources as an ACTION_VIEW intent; which button was pressed is
     * ignored.
     */
    private final class RateClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Navigator.open(MivorioActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_url))));
        }
    }

    /**
     * A text entry per screen; a tap hands the position to the listener.
     */
    static final class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ScreenHolder> {
        /**
         * Kept as given, not copied; bind and click positions index straight into this array.
         */
        private final CharSequence[] labels;
        private final OnItemClickListener listener;

        ScreenAdapter(CharSequence[] labels, OnItemClickListener listener) {
            this.labels = labels;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }

        @Override
        public ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching so that the RecyclerView adds the row itself. The root of
            // the platform's simple_list_item_1 is a TextView, which onBindViewHolder casts to.
            return new ScreenHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(ScreenHolder holder, int position) {
            ((TextView) holder.itemView).setText(labels[position]);
        }

        /**
         * The holder registers itself as its row's click listener once, at creation, and reads the
         * position only when tapped.
         */
        final class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ScreenHolder(View view) {
                super(view);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Read at click time, so a recycled holder reports the row it shows now rather
                // than the one it was first bound to.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
