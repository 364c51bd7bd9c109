/*
 * Abstract base activity for dashboard screens. Subclasses decide through hasActionBar and
 * hasContentAd whether the title is hidden or a gallery index is fetched, and whether a content ad
 * is loaded into the layout. The options menu inflates the dashboard menu and adds a share action.
 * Item selection tries share first, then GalleryIndexer, then the superclass.
 */
package com.mivorio.dev905568.app1036886;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * A value of -1 means no index has been fetched yet. It is only filled in onCreate when the
     * screen has no action bar.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowTitleEnabled(false);
            }
        } else if (this.selectedIndex == -1) {
            this.selectedIndex = GalleryIndexer.getIndex(this);
        }
        if (hasContentAd()) {
            // The cast requires the layout's contentAdLayout view to be a LinearLayout whenever
            // hasContentAd returns true.
            AdLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        AdLoader.onDashboardCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the inflated menu and is always shown as an action
        // with its own icon.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true at the first handler that takes the item, so share wins over any handling
        // by GalleryIndexer for the same id.
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceSupport.createShareIntent(this));
            return true;
        } else if (GalleryIndexer.handleOptionsItemSelected(this, item)) {
            return true;
        } else {
            if (super.onOptionsItemSelected(item)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Selects between hiding the action bar title and fetching a gallery index in onCreate.
     */
    protected abstract boolean hasActionBar();

    protected abstract boolean hasContentAd();

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
