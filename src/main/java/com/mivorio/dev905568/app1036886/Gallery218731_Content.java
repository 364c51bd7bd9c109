/*
 * Shows the gallery's bundled asset photos in a swipeable pager, one viewer fragment per entry of
 * the photo file-name array, each with its own title and caption. The user can toggle captions,
 * share the current photo, or set it as wallpaper. Caption visibility is one activity-wide flag:
 * it is saved under "CaptionState" and pushed to fragments on toggle, page select and scroll. The
 * adapter keeps weak references to the fragments it creates so that a toggle can reach pages
 * already built. Sharing copies the asset into private storage and sends a provider URI, while
 * wallpaper first passes through the storage permission request and then either streams the asset
 * straight to WallpaperManager or copies it into public Pictures for an "attach data" chooser.
 */
package com.mivorio.dev905568.app1036886;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery218731_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares it. Its only use here is the rating-prompt
     * check.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    int lastPosition = -1;
    private boolean restoreIndexEnabled = true;
    /**
     * Off on devices that DeviceSupport reports as restricted. It then hides the menu and context
     * entries and makes setAsWallpaper return at once.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isRestrictedDevice();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;
    /**
     * Set to 2 before every permission request. onRequestPermissionsResult tests the literal 2, so
     * the two must stay equal.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set only around direct WallpaperManager.setStream calls. The receiver therefore toasts for
     * those and not for wallpaper changes made through the chooser or by other apps.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in textual order, so captionsAvailable is already true here and
     * captions start visible.
     */
    private boolean captionsVisible = captionsAvailable;
    private ImageCache imageCache = null;

    PhotoViewPager photoPager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * The system sends ACTION_WALLPAPER_CHANGED for any wallpaper change. The pending flag limits
     * the success toast to a change started by a direct set.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so that a later, unrelated wallpaper change does not toast again.
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isRatingPrompted() {
        return activityHelper.shouldShow(this, "none");
    }

    @Override
    protected final String getPageTitle() {
        return "Photo";
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery218731_activity_title);
    }

    @Override
    protected final boolean isDrawerMainContentHost() {
        return true;
    }

    @Override
    protected final int getThemeStyle() {
        // Maps each unpinned detail theme to its pinned twin; for example, UnpinnedNoImage becomes
        // PinnedNoImage. Any other style passes through unchanged.
        int resourceId = super.getThemeStyle();
        if (resourceId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resourceId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        } else {
            return resourceId;
        }
    }

    @Override
    public final void setupAds() {
        super.setupAds();

        AdLoader.loadBanner(
                this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.Placement.bannerAdConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();

        // Saved state wins over the default. A bundle without the key also yields true.
        captionsVisible = savedInstanceState != null
                ? savedInstanceState.getBoolean("CaptionState", true)
                : captionsAvailable;

        imageCache = ImageCache.getInstance(this);

        // receive broadcast for wallpaper changed
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must be paired with the unregisterReceiver call in onDestroy, or the receiver leaks past
        // the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        photoPager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 16dp to pixels for the gap between pages; for example, a density of 2.0 gives
        // 32 px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics());

        photoPager.setPageMargin(pageMargin);
        photoPager.setAdapter(pagerAdapter);
        // The activity itself gets page callbacks so that it can keep captions in step while
        // swiping.
        photoPager.setOnPageChangeListener(this);

        // Opens on the photo given by the "index_position" extra, where -1 means none was passed.
        // Jumping without animation avoids scrolling through every earlier page.
        if (restoreIndexEnabled) {
            int indexPosition = -1;
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                indexPosition = extras.getInt("index_position", -1);
            }

            if (indexPosition != -1) {
                photoPager.setCurrentItem(indexPosition, false);
            }
        }

        AdLoader.loadBanner(
                this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.Placement.bannerAdConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key and default as onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration done in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns null when sharing is off, when the position maps to no file, or when any step of the
     * copy fails. Otherwise the asset is copied into the app's private files directory under a
     * timestamp name that keeps the extension, such as "12345.jpg" for "cat.jpg". The result is
     * exposed through the provider with authority package name + ".provider".
     */
    private Intent buildShareIntent(int position) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String photoPath = getPhotoPath(position);

        if (photoPath != "") {
            // The folder part of the path has no dot, so this takes the file's extension with its
            // dot. A file name without a dot makes substring throw, and the catch below turns that
            // into a null intent.
            String fileExt = photoPath.substring(photoPath.lastIndexOf("."));
            String shareFileName = System.currentTimeMillis() + fileExt;
            File shareFile = new File(getFilesDir(), shareFileName);

            try {
                InputStream is = getAssets().open(photoPath);
                byte[] buffer = new byte[1024];
                int bytes;
                OutputStream fOutStream = new FileOutputStream(shareFile);

                // read returns -1 at end of stream, which ends the loop.
                while ((bytes = is.read(buffer, 0, buffer.length)) > 0) {
                    fOutStream.write(buffer, 0, bytes);
                }

                fOutStream.close();
                is.close();

                Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
                // Lets the receiving app read the provider URI without holding a storage
                // permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } catch (Exception e) {
                // A missing asset, an I/O error or a provider lookup failure all end here, and
                // callers then skip starting any activity.
                shareIntent = null;
            }
        } else {
            shareIntent = null;
        }

        return shareIntent;
    }

    private Intent createShareChooser(int position) {
        if (!shareEnabled) {
            return null;
        }

        // A null from buildShareIntent passes through unwrapped, so callers must check for null.
        Intent shareIntent = buildShareIntent(position);

        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return shareIntent;
    }

    private String getPhotoPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery218731_photo_files);
        // Example: position 0 with entry "a.jpg" gives
        // "Gallery218731/gallery_1036886_905568_218731/a.jpg". Position -1, an index past the end,
        // or a blank entry gives "".
        String photoPath = (position >= 0 && position < fileNames.length && !"".equals(fileNames[position]))
                ? "Gallery218731/gallery_1036886_905568_218731/" + fileNames[position]
                : "";

        return photoPath;
    }

    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // Older platforms without a wallpaper chooser get the asset stream written directly. The
        // return below keeps them out of the chooser flow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.hasWallpaperChooser()) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast it triggers
                    // shows the success toast. The catch resets it on failure.
                    wallpaperPending = true;
                    try (InputStream ims = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(ims);
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

            return;
        }

        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // The chooser flow works from a copy in shared storage, not from the asset. A null
                // here means the copy failed.
                Uri uri = copyAssetToPictures(position, wallpaperEnabled);
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File f = new File(uri.getPath());
                String filePath = f.getAbsolutePath();

                Uri contentUri;
                // Looks up an existing media-store row for this path. If one is found, its _ID
                // builds the content URI; otherwise a row is inserted if the file exists;
                // otherwise there is no URI and nothing more happens.
                Cursor ca = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                        new String[]{filePath}, null);

                if (ca != null && ca.moveToFirst()) {
                    int id = ca.getInt(ca.getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (f.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, filePath);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    contentUri = null;
                }

                if (ca != null) {
                    ca.close();
                }

                if (contentUri != null) {
                    // The ACTION_ATTACH_DATA chooser lets the user pick which app applies the
                    // image. Read and write grants go on the inner intent carrying the content
                    // URI.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperFallback.hasCustomPicker()) {
                            WallpaperFallback.openCustomPicker(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    wallpaperPending = true;
                                    try (InputStream ims = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(ims);
                                    }
                                }
                            } catch (IOException eio) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e1) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wallpaper is set only after WRITE_EXTERNAL_STORAGE is granted. If it is already held, the
     * wallpaper is set on the current page at once. If a rationale is due, a dialog explains
     * first: OK requests the permission, and Cancel falls through the switch without doing
     * anything.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery218731_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogOnClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogOnClickListener)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            setAsWallpaper(photoPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 belongs to this activity's wallpaper flow; every other code goes to
        // the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // On grant, the page current at result time is used. A denial or an empty result, as when
        // the request is interrupted, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(photoPager.getCurrentItem());
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Removes menu items whose feature flag is off, so the inflated menu matches what
        // onOptionsItemSelected will act on.
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Added in code with R.id.share, the id that onOptionsItemSelected matches, and always
            // shown in the action bar with the share icon.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }

        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case R.id.captions:
            // The current page gets the new state with animation. Other built pages change without
            // animation, and pages built later read the flag in getItem.
            captionsVisible = !captionsVisible;

            int position = photoPager.getCurrentItem();

            applyCaptionState(position, captionsVisible, true);

            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment cachedFragment = null;
                // Entries can hold a cleared reference after destroyItem, or be absent for pages
                // never built. Either case leaves cachedFragment null.
                WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);

                if (reference != null) {
                    cachedFragment = reference.get();
                }

                PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;

                if (i != position && fragment != null) {
                    fragment.setCaptionVisible(captionsVisible, false);
                }
            }

            return true;
        case R.id.share:
            Intent intent = createShareChooser(photoPager.getCurrentItem());

            if (intent != null) {
                startActivity(intent);
            }

            return true;
        case R.id.set_as_wallpaper:
            // Setting wallpaper always goes through the permission check first.
            requestStoragePermission();
            return true;
        default:
            return super.onOptionsItemSelected(menuItem);
        }
    }

    private void applyCaptionState(int position, boolean visible, boolean animated) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // The support library's FragmentStatePagerAdapter.instantiateItem returns the fragment
            // already held for the position, or builds one via getItem. The override below also
            // refreshes fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, position);

            if (fragment != null) {
                fragment.setCaptionVisible(visible, animated);
            }
        }
    }

    /**
     * Copies in 8 KB chunks through buffered streams. Any I/O error is logged and rethrown, and
     * both streams are closed in finally, where a close error is rethrown as well.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            byte[] buffer = new byte[8192];
            int length;

            while ((length = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                {
                    in.close();
                }

                if (out != null)
                {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        int position = photoPager.getCurrentItem();

        // Without a valid current page, handling is left to the superclass.
        if (position == -1)
        {
            return super.onContextItemSelected(item);
        }

        Intent intent;

        // The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
        // Group 2 is consumed with no action.
        switch (item.getGroupId()) {
        case 1:
            if (wallpaperEnabled) {
                requestStoragePermission();
            }
            break;
        case 2:
            break;
        case 3:
            if (shareEnabled) {
                intent = createShareChooser(position);

                if (intent != null) {
                    startActivity(intent);
                }
            }
            break;
        default:
            return super.onContextItemSelected(item);
        }

        return true;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Every item id is 0, so only the group id tells the entries apart.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int firstVisiblePosition, float positionOffset, int offsetPixels) {
        // During a swipe, the page at firstVisiblePosition and the next one can both be on screen,
        // so both get the current state. On the last page, the +1 position fails the range check
        // and is skipped.
        applyCaptionState(firstVisiblePosition, captionsVisible, false);
        applyCaptionState(firstVisiblePosition + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        photoPager.activeView = null;
        // Applied without animation, so a newly selected page shows the shared state at once.
        applyCaptionState(position, captionsVisible, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Read back by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Page count is the length of the file-name array. getItem indexes the title and caption
     * arrays with the same position, so those arrays must be at least as long, or it throws.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keyed by position, so the map does not keep destroyed fragments alive.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery218731_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = getResources();

            if (resources != null) {
                String[] fileNames = resources.getStringArray(R.array.Gallery218731_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery218731_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery218731_photo_captions);

                if (fileNames != null && titles != null && captions != null) {
                    String photoPath = "Gallery218731/gallery_1036886_905568_218731/" + fileNames[position];
                    // A new page starts with the current caption visibility and the shared image cache.
                    fragment = PhotoViewerFragment.newInstance(photoPath, titles[position], captions[position],
                            captionsVisible, imageCache);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Any older reference for the position is cleared before the new one replaces it.
            Object o = super.instantiateItem(container, position);

            if (o != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment)o;
                WeakReference<Fragment> wr = fragmentRefs.get(position);

                if (wr != null) {
                    wr.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }

            return o;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The key stays in the map with a cleared reference, so later lookups get null from
            // get().
            super.destroyItem(container, position, object);

            WeakReference<Fragment> wr = fragmentRefs.get(position);

            if (wr != null) {
                wr.clear();
            }
        }
    }

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);

        if (photoPath == "") {
            return null;
        }

        Uri srcUri = Uri.parse(photoPath);

        if (srcUri == null) {
            return null;
        }

        String fileName = srcUri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));

        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        File picturesDirectory;

        // Older platforms lack getExternalStoragePublicDirectory, so the Pictures path is built
        // from the storage root instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDirectory = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Funny Cat Quotes");
        } else {
            picturesDirectory = new File(
                    Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Funny Cat Quotes");
        }

        // If mkdirs fails, the copy later throws, the error is logged, and null is returned.
        if (!picturesDirectory.exists()) {
            picturesDirectory.mkdirs();
        }

        String picturesPath = picturesDirectory.getAbsolutePath();

        if (picturesPath != null) {
            picturesPath = uniqueFileName(picturesPath, fileName, extension);
        }

        Uri destUri = null;
        File destFile = null;

        if (picturesPath != null) {
            destUri = Uri.parse(picturesPath);

            if (destUri != null)
            {
                destFile = new File(destUri.getPath());
            }
        }

        if (destFile != null) {
            try {
                AssetFileDescriptor descriptor = getResources().getAssets().openFd(photoPath);
                copyAsset(descriptor, destFile);

                // Asks the media scanner to index the copy so it appears in the media store.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                // The caller shows the wallpaper failure toast on null.
                return null;
            }
        }

        return destUri;
    }

    private static String uniqueFileName(String dirName, String fileName, String extension) {
        String fullName = fileName + extension;
        File testFile = new File(dirName, fullName);
        int fileNumber = 0;

        while (testFile.exists()) {
            fileNumber++;
            fullName = fileName + fileNumber + extension;
            testFile = new File(dirName, fullName);
        }

        fullName = "file://" + dirName + File.separator + fullName;
        return fullName;
    }
}
