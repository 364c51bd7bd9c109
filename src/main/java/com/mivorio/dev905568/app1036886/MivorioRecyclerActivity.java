/*
 * A screen whose content is a two-column grid of the app's screens, built after the shared toolbar
 * and drawer. A tap goes through the same listener the drawer uses.
 */
package com.mivorio.dev905568.app1036886;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

/**
 * A screen that shows the app's screens as a grid; a tap opens one.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookup below, because setupActivity inflates photo_index_main
        // through setContentLayout, and only then does R.id.recycler exist.
        setupActivity();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new ScreenAdapter(getScreenLabels(), new ScreenClickListener()));
    }
}
