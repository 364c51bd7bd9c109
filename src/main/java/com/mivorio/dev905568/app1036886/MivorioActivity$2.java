package com.mivorio.dev905568.app1036886;

import android.view.View;

final class MivorioActivity$2 implements View.OnClickListener {
    final MivorioActivity mivorioActivity;

    MivorioActivity$2(MivorioActivity mivorioActivity) {
        this.mivorioActivity = mivorioActivity;
    }

    @Override
    public final void onClick(View view) {
        // Back only runs when the drawer indicator is off and the Navigator did not already consume it.
        if (!this.mivorioActivity.drawerState.isDrawerIndicatorEnabled() && !Navigator.handleBack(this.mivorioActivity)) {
            this.mivorioActivity.onBackPressed();
        }
    }
}
