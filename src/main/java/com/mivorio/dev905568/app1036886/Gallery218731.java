/*
 * Shows a grid of photo thumbnails from an asset folder and lets the user open, share or set any
 * of them as wallpaper. Tapping a cell passes its position to a content activity, and a long press
 * builds a context menu whose item ids carry that position. Wallpaper needs write-storage
 * permission: onContextItemSelected stores pendingPosition and either calls setAsWallpaper at once
 * or waits for onRequestPermissionsResult. setAsWallpaper copies the asset to public pictures
 * storage, finds or makes its MediaStore entry and fires an attach-data chooser, or streams the
 * asset straight to WallpaperManager. wallpaperPending is shared with the receiver, which reports
 * a finished wallpaper change.
 */
package com.mivorio.dev905568.app1036886;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as the OnItemClickListener handed to the adapter, so taps on a view holder come back to
 * onItemClick here.
 */
public class Gallery218731 extends MivorioActivity implements OnItemClickListener {
  /**
   * Static and computed once at class load; the view holders read it to decide whether to offer
   * the wallpaper menu entry at all.
   */
  private static boolean wallpaperEnabled = !DeviceSupport.isRestrictedDevice();
  private static boolean shareEnabled = true;
  /**
   * -1 marks the index as not yet resolved; onCreate asks GalleryIndexer for it only in that case.
   */
  int galleryIndex = -1;
  /**
   * Shared by every instance; isRatingPrompted asks it whether to show the rating prompt.
   */
  private static MivorioActivity.ActivityHelper appHelper = new MivorioActivity.ActivityHelper();

  protected RecyclerView recyclerView;
  PhotoAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;
  private int pendingIndex = -1;
  /**
   * Adapter position taken from the context menu item, saved before a permission request so
   * onRequestPermissionsResult can finish the same wallpaper action later.
   */
  private int pendingPosition;
  /**
   * Set true just before streaming an asset to WallpaperManager and cleared on failure or by
   * WallpaperChangeReceiver, so the success toast follows only changes this activity started.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Set to 2 before a permission request; onRequestPermissionsResult handles that code and passes
   * every other code to the superclass.
   */
  int permissionRequestCode;
  /**
   * Both are filled in onCreate from the display size; columnWidth becomes the square thumbnail
   * size.
   */
  private int columnWidth = 0;
  private int spanCount = 0;
  private int layoutType = 1; // 0 = linearlayout, 1 = gridview
  
  /**
   * Copy to our storage location the image in our asset folder and return a Uri
   * reference to this new file.
   */
  private Uri copyAssetToStorage(int position, boolean asWallpaper) {
    // Figure out where to get the image from.
    String assetFilePath = getAssetPath(position);

    if (assetFilePath != "") {
      // Open input stream file from our assets.
      Uri uri = Uri.parse(assetFilePath);
      if (uri == null) {
        return null;
      }
      String lastSegment = uri.getLastPathSegment();
      // The copy keeps the asset's extension. For example, "cat1.png" gives suffix ".png", and as
      // wallpaper the base becomes "wallpaper", so the file is "wallpaper.png", or
      // "wallpaper1.png" if that name is taken.
      String filenameBase = lastSegment;
      String filenameSuffix = lastSegment.substring(lastSegment.lastIndexOf("."));
      if (asWallpaper) {
        if (lastSegment == null || "".equals(lastSegment)) {
          filenameBase = "wallpaper";
          filenameSuffix = ".jpg";
        } else {
          filenameSuffix = lastSegment.substring(lastSegment.lastIndexOf("."));
          filenameBase = "wallpaper";
        }
      } else {
        if (lastSegment == null || "".equals(lastSegment)) {
          filenameBase = "image";
          filenameSuffix = ".jpg";
        }
      }
      File storageDir = null;
      // getExternalStoragePublicDirectory exists only from API 8, so older systems get the same
      // Pictures subfolder built by hand under the storage root.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
        storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            File.separator + "Funny Cat Quotes");
      } else {
        storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
            + "Funny Cat Quotes");
      }
      // Creates the folder tree on first use so the copy has a parent directory to be written
      // into.
      if (!storageDir.exists()) {
        storageDir.mkdirs();
      }
      String destinationFileName = storageDir.getAbsolutePath();
      if (destinationFileName != null) {
        destinationFileName = uniqueFileUri(destinationFileName, filenameBase, filenameSuffix);
      }
      // Our new image's file.
      Uri imageFileUri = null;
      File imageFile = null;
      if (destinationFileName != null) {
        // The file URI's getPath strips the scheme, leaving the absolute path for the File.
        imageFileUri = Uri.parse(destinationFileName);
        if (imageFileUri != null) {
          imageFile = new File(imageFileUri.getPath());
        }
      }
      if (imageFile != null) {
        try {
          // openFd throws FileNotFoundException, an IOException, for an asset stored compressed in
          // the package, which lands in the catch below.
          AssetFileDescriptor afd = getResources().getAssets().openFd(assetFilePath);
          // Copy the file from the assets folder.
          copyAsset(afd, imageFile);
          

          // Asks the media scanner to index the new file; the scan runs asynchronously, which is
          // why setAsWallpaper may still have to insert the MediaStore row itself.
          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFileUri));
          return imageFileUri;
        }

        catch (IOException e) {
          e.printStackTrace();
          // The copy is missing or partial, so there is nothing to offer.
          return null;
        }
      }
      return imageFileUri;
    }
    return null;
  }
  
  /**
   * Probes base+suffix, then base1, base2 and so on, taking the first name that doesn't exist: if
   * wallpaper.jpg and wallpaper1.jpg exist, the result is wallpaper2.jpg. It only checks existence
   * and creates no file.
   */
  private static String uniqueFileUri(String destinationFolder, String fileBase, String fileSuffix) {
    String fileName = fileBase + fileSuffix;
    File newFile = new File(destinationFolder, fileName);
    int suffixCount = 0;
    // Make sure the file doesn't already exist on the external
    // storage.
    while (newFile.exists()) {
      ++suffixCount;
      fileName = fileBase + suffixCount + fileSuffix;
      newFile = new File(destinationFolder, fileName);
    }
    // Finally got a file name we can use.
    
    return "file://" + destinationFolder + File.separator + fileName;
  }
  
  /**
   * Copy the contents of an asset file descriptor to the given local file.
   */
  private static void copyAsset(AssetFileDescriptor assetFd, File localFile) throws IOException {
    // Copies in 8 KB chunks; only the len bytes actually read are written, so the last short chunk
    // isn't padded.
    byte[] buffer = new byte[8192];
    BufferedInputStream in = null;
    BufferedOutputStream out = null;
    try {
      in = new BufferedInputStream(assetFd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(localFile));
      int len;
      while ((len = in.read(buffer)) != -1) {
        out.write(buffer, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      // Closing out flushes the buffered tail to the file; an exception while closing is rethrown
      // and replaces any exception from the copy itself.
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Maps a grid position to the asset's relative path under the gallery's asset folder; used by
   * both the wallpaper and share actions.
   */
  private String getAssetPath(int position) {
    // Figure out where to get the image from.
    String[] items = getResources().getStringArray(R.array.Gallery218731_photo_files);
    String path = "";
    // An empty entry gives "". A position outside the array throws
    // ArrayIndexOutOfBoundsException.
    if (!"".equals(items[position])) {
      path = "Gallery218731/gallery_1036886_905568_218731/" + items[position];
    }
    return path;
  }
  

  

  /**
   * Set a particular photo from within our gallery as wallpaper.
   */
  private void setAsWallpaper(final int position) {
    // See if wallpaper support is enabled.
    if (!wallpaperEnabled) {
      return;
    }

    // On systems before Gingerbread with no wallpaper chooser, the asset is streamed straight to
    // WallpaperManager with no copy to storage.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD
        && !WallpaperFallback.hasWallpaperChooser()) {
      String assetPath = getAssetPath(position);
      if (assetPath != "") {
        try {
          // Stream the image directly to the wallpaper manager from asset
          // location.
          wallpaperPending = true;
          // try-with-resources closes the asset stream once setStream returns; success is reported
          // later by WallpaperChangeReceiver, not here.
          try (InputStream in = getResources().getAssets().open(assetPath)) {
            WallpaperManager.getInstance(this).setStream(in);
          }
        } catch (IOException e) {
          // Something went wrong, reset and notify the user.
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      // See if wallpaper support is enabled.
      if (!wallpaperEnabled) {
        return;
      }
      String assetPath = getAssetPath(position);
      if (assetPath != "") {
      // Get a local copy of the image that we can send to the
      // wallpaper picker. The ACTION_ATTACH_DATA intent requires a Uri
      // pointing
      // to the content to set.
      Uri imageFileUri = copyAssetToStorage(position, wallpaperEnabled);
      if (imageFileUri == null) {
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        return;
      }

      File imageFile = new File(imageFileUri.getPath());
      String imagePath = imageFile.getAbsolutePath();
      String[] projection = new String[] { MediaStore.Images.Media._ID };

      ContentResolver cr = getContentResolver();
      // Looks up the copy by its absolute path in the DATA column; if the scanner has already
      // indexed it, its _ID comes back.
      Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA
          + "=? ", new String[] { imagePath }, null);

      Uri contentUri = null;
      if (c != null && c.moveToFirst()) {
        // Builds the content URI from the row id; for example, id 42 gives EXTERNAL_CONTENT_URI
        // with "/42" appended.
        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));

        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        contentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
      } else if (imageFile.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, imagePath);

        contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      if (c != null) {
        c.close();
      }
      if (contentUri != null) {
        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        wallpaperIntent.setDataAndType(contentUri, "image/*");
        wallpaperIntent.putExtra("mimeType", "image/*");
        // Lets whichever app handles the attach-data intent read the content URI.
        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
        // The flag is added to the chooser intent, which createChooser returned in place of the
        // original.
        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          startActivity(wallpaperIntent);
        } catch (ActivityNotFoundException e) {
          // Nothing handles ACTION_ATTACH_DATA here; a custom picker is used if present, otherwise
          // the asset is streamed directly as in the pre-Gingerbread branch.
          if (WallpaperFallback.hasCustomPicker()) {
            WallpaperFallback.openCustomPicker(this);
            return;
          }
          try {
            if (assetPath != "") {
              try {
                // Stream the image directly to the wallpaper manager from asset
                // location.
                wallpaperPending = true;
                try (InputStream in = getResources().getAssets().open(assetPath)) {
                  WallpaperManager.getInstance(this).setStream(in);
                }
              } catch (IOException ioEx) {
                // Something went wrong, reset and notify the user.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              }
            }
          } catch (NullPointerException npe) {
            // Ignored.
          }
        }
      }
      }
    }
  }
  
  @Override
  protected final boolean shouldShowAds() {
    return false;
  }

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getPageTitle() {
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery218731_activity_title);
  }

  @Override
  protected final boolean isRatingPrompted() {
    // Delegates to the shared helper with the key "none".
    return appHelper.shouldShow(this, "none");
  }

  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public final void setupAds() {
    super.setupAds();
    LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.load(this, layout);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position that onCreateContextMenu put into the menu item.
    int itemId = item.getItemId();
    // An id of NO_POSITION comes from getAdapterPosition when the holder had no position as the
    // menu was built; such items go to the superclass.
    if (itemId == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }
    // Group 1 is set-as-wallpaper and group 3 is share; group 2 does nothing but still counts as
    // handled.
    int groupId = item.getGroupId();
    switch (groupId) {
    case 1:
      if (wallpaperEnabled) {
        // The position must be saved before the request because the permission result arrives
        // later, in onRequestPermissionsResult.
        permissionRequestCode = 2;
        pendingPosition = itemId;
        if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; after the user confirms,
                // request the permission again.
                String msg = getString(R.string.file_save_permission_request);
                // The positive button repeats the request with permissionRequestCode; the negative
                // button leaves the wallpaper unset.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                      ActivityCompat.requestPermissions(Gallery218731.this,
                                          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                          permissionRequestCode);
                      break;

                    case DialogInterface.BUTTON_NEGATIVE:
                      // No button clicked
                      break;
                    }
                    
                  }  
                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                // Returns at once; the wallpaper is set only if onRequestPermissionsResult later
                // reports the permission granted.
                return true;
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                return true;
            }
        }
        // Permission is already held, so the wallpaper is set right away.
        setAsWallpaper(pendingPosition);
      }
      break;
    case 2:
      break;
    case 3:
      Intent intent = null;
      if (shareEnabled) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The type is always image/jpeg, whatever the asset's extension.
        shareIntent.setType("image/jpeg");
        String assetPath = getAssetPath(itemId);
        if (assetPath != "") {
          // The share points at the asset through a content URI under the app's provider authority
          // instead of copying it to storage as the wallpaper path does.
          shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
              .parse("content://com.mivorio.dev905568.app1036886.provider.FileAssetProvider/" + assetPath));
          intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
      }
      // With sharing off or an empty asset path no chooser is shown, yet the method still returns
      // true below.
      if (intent != null) {
        startActivity(intent);
        return true;
      }
      break;
    default:
      return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity.
    registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    if (galleryIndex == -1) {
      galleryIndex = GalleryIndexer.getIndex(this);
    }
    setupActivity();
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // The smaller of the two values is a third of the display's shorter side.
      final int portraitColumnSize = display.getWidth() / 3;
      final int landscapeColumnSize = display.getHeight() / 3;
      columnWidth = Math.min(portraitColumnSize, landscapeColumnSize);
      // Round spanCount up when the width is not an exact multiple. For example, width 1080 and
      // height 1920 give columnWidth 360 and spanCount 3 with no rounding. Width 1000 and height
      // 600 give columnWidth 200 and spanCount 5. columnWidth is then recomputed so that
      // spanCount columns fill the width.
      spanCount = display.getWidth() / columnWidth;
      if (spanCount < (double) display.getWidth() / columnWidth) {
        spanCount++;
      }
      columnWidth = display.getWidth() / spanCount;

      recyclerView.setHasFixedSize(true);
      switch (layoutType){
      case 0:
        layoutManager = new LinearLayoutManager(this);
        break;
        
      case 1:
        // The grid uses the spanCount computed above, so its columns match the thumbnail width
        // passed to the adapter.
        layoutManager = new GridLayoutManager(this, spanCount); 
        break;
        
      default:
        layoutManager = new LinearLayoutManager(this);
        break;
        
      }
      recyclerView.setLayoutManager(layoutManager);
      
      
      // The thumbnail size is the final columnWidth, and this activity receives the item clicks.
      adapter = new PhotoAdapter(this, columnWidth, this);
      if (layoutType == 1){
        // The 4.0F spacing decoration is added only in grid mode.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);
    }

    LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
    // Ads are loaded into contentAdLayout here as well as in setupAds.
    AdLoader.load(this, layout);

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode,
          String permissions[], int[] grantResults) {
      switch (requestCode) {
          case 2: {
              // If request is cancelled, the result arrays are empty.
              if (grantResults.length > 0
                      && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  // Uses the position saved in onContextItemSelected; a denied or cancelled
                  // request does nothing.
                  setAsWallpaper(pendingPosition);
              } 
              return;
          }
      }
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
  
  // Event handler for clicking on an item in the index.
  @Override
  public final void onItemClick(int position) {
    try {
      // The content activity is looked up by name; if the class can't be found, the click is
      // silently ignored.
      Class<?> classObj = Class.forName("com.mivorio.dev905568.app1036886.Gallery218731_Content");
      Intent intent = new Intent(this, classObj);
  
      // CLEAR_TOP with the "index_position" extra tells the content activity which photo was
      // tapped; Navigator.open starts it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      Navigator.open(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  /**
   * The adapter class so we share cached images.
   *
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
	  private final LayoutInflater inflater;
    private ImageCache imageCache = null;
    Resources resources;
    private int thumbnailSize;
    private OnItemClickListener listener;
    /**
     * The number of grid cells is the length of this array.
     */
    int fileArrayId = R.array.Gallery218731_photo_index_files;
    String[] fileNames;

    public PhotoAdapter(Context context, int thumbnailSize, OnItemClickListener listener) {
      inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);
      resources = context.getResources();
      fileNames = resources.getStringArray(fileArrayId);
      
      this.thumbnailSize = thumbnailSize;
      this.listener = listener;
    }
    
    
    @Override
    public final int getItemCount() {
      return fileNames.length;
    }
    
    

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
      if (viewHolder != null) {
        if (viewHolder.thumbnail != null) {
          // The path is both the cache key and the view's tag; on a cache hit the drawable is
          // shown at once and the tag cleared.
          String path = "Gallery218731/gallery_1036886_905568_218731/" + fileNames[position];
          ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, path);
          viewHolder.thumbnail.setTag(path);
          // A null result leaves the view as it is; the task built above gets the view and path.
          BitmapDrawable d = imageCache.getBitmap(path, task);
          if (d != null) {
            viewHolder.thumbnail.setImageDrawable(d);
            viewHolder.thumbnail.setTag(null);
          }
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      // Each holder gets the square thumbnail size and the click listener.
      return new PhotoViewHolder(rootView, thumbnailSize, listener);
    }
    
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
                                              implements View.OnClickListener, View.OnCreateContextMenuListener { 
      ImageView thumbnail = null;
      private OnItemClickListener clickListener;
        public PhotoViewHolder(View v, int thumbnailSize, OnItemClickListener listener) {
          super(v);
          clickListener = listener;
          v.setOnClickListener(this);
          
          // The context menu listener is attached only when at least one of the menu actions is
          // enabled.
          if (wallpaperEnabled || shareEnabled){
            v.setOnCreateContextMenuListener(this);
          }
          thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
          
          if (thumbnail != null){
            // Makes each thumbnail a square of the computed column width.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
            thumbnail.setLayoutParams(layout);
          }
          
        }
      
      @Override
        public final void onClick(View v) { 
          if (clickListener != null){
            // getAdapterPosition can return NO_POSITION while the holder is being removed; the
            // value is passed on as is.
            int position = getAdapterPosition();
            clickListener.onItemClick(position); 
          }
        }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          // The group id selects the action and the item id carries the position;
          // onContextItemSelected decodes both.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled){
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
        
      }
        
    }
  }
  /**
   * Listens for ACTION_WALLPAPER_CHANGED and shows the success toast only while wallpaperPending
   * is set, then clears it so one change gives one toast.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      // Tell the user the wallpaper was set.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
