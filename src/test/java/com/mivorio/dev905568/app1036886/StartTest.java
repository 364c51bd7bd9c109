/*
 * Starts the app the way the launcher would: the package manager's launch intent names the
 * activity class, which is loaded by reflection, set up and made visible. The test expects a
 * Dashboard whose recycler lists a single entry titled Photo Index. It then draws the decor view
 * into a bitmap, which native graphics mode makes a real rendering, and saves that bitmap as a
 * PNG.
 */
package com.mivorio.dev905568.app1036886;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start job: the launcher's intent starts the app through MivorioApplication and shows the
 * dashboard listing the photo index. It also saves that first screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsDashboardListingThePhotoIndex() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The application object that Robolectric created must be MivorioApplication.
        assertTrue(app instanceof MivorioApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent itself gives the activity the same intent the launcher would
        // deliver.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        assertTrue(activity instanceof Dashboard);

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Exactly one child is laid out, and it is the Photo Index entry.
        assertEquals(1, grid.getChildCount());
        assertEquals("Photo Index", ((TextView) grid.getChildAt(0)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which is non-zero only because the
        // activity was made visible.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The output path comes from the start.png system property; if that property is unset, it
        // is null and constructing the File throws NullPointerException.
        File png = new File(System.getProperty("start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
