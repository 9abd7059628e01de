/*
 * Shows the photos bundled in the app's assets as a thumbnail grid and offers a long-press menu to
 * share a photo or set it as the wallpaper. PhotoAdapter fills the grid, and its view holders
 * report taps to onPhotoClicked and build the menu that onContextItemSelected handles. Setting a
 * wallpaper first checks the storage permission, keeping the chosen position in selectedPosition
 * so onRequestPermissionsResult can resume after the prompt. setAsWallpaper then copies the asset
 * into the public Pictures folder, registers it with the media store and offers a "set as"
 * chooser, or writes the asset straight to WallpaperManager. The wallpaperSetPending flag links
 * that direct write to WallpaperChangedReceiver, which shows the success message.
 */
package com.belvalia.fairytailnatsuwallpaper;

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
import java.io.OutputStream;

public class Gallery180667 extends AndromoActivity implements ItemClickListener {
  
  /**
   * Position saved before a permission request, because onRequestPermissionsResult has no other
   * way to know which photo was chosen.
   */
  private int selectedPosition;
  int permissionRequestCode;
  
  /**
   * These static flags are read once when the class loads and are shared with the nested static
   * view holder, which decides from them whether to offer a context menu at all.
   */
  private static boolean canShare = true;
  private static boolean canSetWallpaper = !DeviceCapabilities.isSetWallpaperUnsupported();
  private static AndromoActivity.ParentNavigation parentNavigation = new AndromoActivity.ParentNavigation();

  /**
   * Set just before a direct WallpaperManager write and cleared on failure or once the
   * wallpaper-changed broadcast arrives, so that only this activity's own writes produce the
   * success toast.
   */
  private boolean wallpaperSetPending = false;
  
  /**
   * Copies the asset at photoIndex into the public Pictures subfolder under a name that is not yet
   * taken, then asks the media scanner to index it; returns a file URI for the target.
   */
  private Uri copyAssetToPictures(int photoIndex, boolean isWallpaper) {
    String filePath = getPhotoPath(photoIndex);
    Uri targetUri = null;
    File targetFile = null;
    String baseName;
    String extension;
    
    if (filePath != "") {
      Uri fileUri = Uri.parse(filePath);
      if (fileUri != null) {
        String lastPathSegment = fileUri.getLastPathSegment();
        
        // The extension keeps its leading dot, e.g. "a.png" gives ".png".
        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        //Set default file name if the filePath is not as expected e.g. due to an exception.
        
        if (isWallpaper) {
          if ( (lastPathSegment == null) || ("".equals(lastPathSegment)) ) {
            extension = ".jpg";
            baseName = "wallpaper";
          } else {
            baseName = "wallpaper";
            extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
          }
        } else {
          if ( (lastPathSegment == null) || ("".equals(lastPathSegment)) ) {
            baseName = "image";
            extension = ".jpg";
          } else {
            baseName = lastPathSegment;
          }
        }

        File targetDir;
        // From FROYO on, the folder sits under the system public Pictures directory; earlier
        // versions build the same path by hand from the storage root.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
          targetDir = new File(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + "Fairy Tail Natsu Wallpaper");
        } else {
          targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fairy Tail Natsu Wallpaper");
        }
                
        // mkdirs creates any missing parent folders as well; its result is not checked, so a
        // failure only shows up when the copy throws.
        if (!targetDir.exists()) {
          targetDir.mkdirs();
        }
        
        String targetFilePath = targetDir.getAbsolutePath();
        
        if (targetFilePath != null) {
          targetFilePath = uniqueFilePath(targetFilePath, baseName, extension);
        }
        
        if (targetFilePath != null) {
          targetUri = Uri.parse(targetFilePath);
          
          if (targetUri != null) {
            targetFile = new File(targetUri.getPath());
          }
        }
        
        if (targetFile != null) {
          AssetFileDescriptor assetFile;
          try {
            assetFile = getResources().getAssets().openFd(filePath);
            copyStream(assetFile, targetFile);
            //Notify media scanner of new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
          } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed so it is never registered or offered as a wallpaper.
            targetFile.delete();
          }
        }
      }
    }
    
    // Returns null when the photo path is empty. If the copy throws IOException, the URI is still
    // returned but the file does not exist, which is why setAsWallpaper checks f.exists().
    return targetUri;
  }
  
  private static String uniqueFilePath(final String dir, final String baseName, final String fileExtension) {
    String uniqueName = baseName + fileExtension;
    File checkFile = new File(dir, uniqueName);

    int i = 0;
    while (checkFile.exists()) {
      i++;
      uniqueName = baseName + i + fileExtension;
      checkFile = new File(dir, uniqueName);
    }

    return "file://" + dir + File.separator + uniqueName;
  }
  
  /**
   * Streams the asset into targetFile in 8 KB chunks. Both streams are closed in the finally
   * block, and any IOException is printed and rethrown so the caller can delete the partial file.
   */
  private static void copyStream(AssetFileDescriptor assetFile, File targetFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      byte[] buff = new byte[8192];
      int len;

      in = new BufferedInputStream(assetFile.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(targetFile));

      while ((len = in.read(buff)) != -1) {
        out.write(buff, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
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
   * Maps a grid position to its asset path. An empty entry in the resource array yields "", which
   * every caller treats as "no photo".
   */
  private String getPhotoPath(final int photoIndex) {

    String photoFile = "";
    
    final String[] photoFiles = getResources().getStringArray(R.array.Gallery180667_photo_files);
    
    if (!"".equals(photoFiles[photoIndex])) {
      photoFile = "Gallery180667/gallery_876873_731979_180667/" + photoFiles[photoIndex];
    }

    return photoFile;
  }
  
  /**
   * Sets the photo at photoIndex as wallpaper. On GINGERBREAD and later, or when AppHelper asks
   * for the chooser, it lets the user pick a "set as" handler. Otherwise, or when no handler
   * exists and no notice is due, it writes the asset directly through WallpaperManager.
   */
  private void setAsWallpaper(final int photoIndex) {

    if (!canSetWallpaper) {
      return;
    }
    
    String filePath = "";
    Uri contentUri = null;
    
    if ( (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || (AppHelper.useSetAsChooser()) ) {
      
      if (canSetWallpaper) {

        filePath = getPhotoPath(photoIndex);

        if (filePath != "") {

          contentUri = copyAssetToPictures(photoIndex, canSetWallpaper);

          // Look up the copied file in the media store, or register it there.
          File f = new File(contentUri.getPath());
          String path = f.getAbsolutePath();
          // The media store is queried by the copy's absolute path in the _data column, so that a
          // file the scanner has already indexed reuses its existing row rather than getting a
          // second one.
          Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{path}, null);

          // Three outcomes: an existing row gives a content URI ending in its _ID; a file on disk
          // with no row is inserted now; no file (the copy failed) leaves contentUri null and
          // nothing is launched.
          if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
          } else if (f.exists()) {
            ContentValues value = new ContentValues();
            value.put(MediaStore.Images.Media.DATA, path);
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
          } else {
            contentUri = null;
          }

          if (c != null) {
            c.close();
          }

          if (contentUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");

            // The read and write grants let the chosen handler open the media store URI;
            // FLAG_ACTIVITY_NEW_TASK starts the chooser in a separate task.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
              startActivity(chooserIntent);
            } catch (ActivityNotFoundException e2) {

              // With no "set as" handler installed, AppHelper decides between showing its notice
              // and falling back to setting the wallpaper directly from the asset stream.
              if (AppHelper.shouldShowSetAsNotice()) {
                AppHelper.showSetAsNotice(this);

              } else {
                try {
                  if (filePath != "") {
                    try {
                      // The flag is raised before setStream because the system's wallpaper-changed
                      // broadcast may arrive at any time after the write.
                      wallpaperSetPending = true;
                      InputStream in = getResources().getAssets().open(filePath);
                      try {
                        WallpaperManager.getInstance(this).setStream(in);
                      } finally {
                        in.close();
                      }
                    } catch (IOException e) {
                      wallpaperSetPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException e) {}
              }
            }
          }
        }
      }
    } else {
      // Older platforms without chooser support always take the direct WallpaperManager path.
      filePath = getPhotoPath(photoIndex);
      
      if (filePath != "") {
        try {
          wallpaperSetPending = true;
          InputStream in = getResources().getAssets().open(filePath);
          try {
            WallpaperManager.getInstance(this).setStream(in);
          } finally {
            in.close();
          }
        } catch (IOException e) {
          wallpaperSetPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  /**
   * Receives the system WALLPAPER_CHANGED broadcast for as long as the activity is alive, between
   * registration in onCreate and removal in onDestroy.
   */
  private final class WallpaperChangedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

  /**
   * Binds each grid cell to a thumbnail loaded through the shared BitmapCache. Thumbnails come
   * from a different resource array than the full-size paths used by getPhotoPath.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private BitmapCache imageCache = null;
    Resources resources;
    int photoFilesArrayId = R.array.Gallery180667_photo_index_files;
    String photoFiles[];
    private int thumbnailSize;
    private ItemClickListener clickListener;

    public PhotoAdapter(final Context ctx, final int thumbnailSize, final ItemClickListener clickListener) {
      inflater = LayoutInflater.from(ctx);
      imageCache = BitmapCache.getInstance(ctx);
      resources = ctx.getResources();
      photoFiles = resources.getStringArray(photoFilesArrayId);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = clickListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

      final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

      if (viewHolder != null && viewHolder.thumbnail != null) {
        // The path is stored as the view's tag before asking the cache, which also receives a load
        // task for this view. The tag is cleared only when a cached drawable is available right
        // away.
        final String path = "Gallery180667/gallery_876873_731979_180667/" + photoFiles[position];
        final ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, path);
        viewHolder.thumbnail.setTag(path);
        final BitmapDrawable drawable = imageCache.getBitmap(path, task);

        if (drawable != null) {
          viewHolder.thumbnail.setImageDrawable(drawable);
          viewHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final int getItemCount()
    {
        return photoFiles.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
        return new PhotoViewHolder(v, thumbnailSize, clickListener);
    }

    /**
     * Forwards taps to the listener and builds the long-press menu. The menu item id carries the
     * adapter position, and the group id marks the action.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

      ImageView thumbnail = null;
      private ItemClickListener listener;

      public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener ) {
        super(itemView);
        listener = clickListener;
        itemView.setOnClickListener(this);
          
        // The menu listener is attached only when at least one action is available, so no empty
        // menu appears.
        if ( (canSetWallpaper) || (canShare) ) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
          thumbnail.setLayoutParams(ll);
        }
      }

      @Override
      public final void onClick(View v) {
        if (listener != null) {
          int pos = getAdapterPosition();
          listener.onPhotoClicked(pos);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        int itemId = getAdapterPosition();
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) {
          // Group Menu.FIRST marks "set as wallpaper" and group 3 marks "share";
          // onContextItemSelected switches on these same group values.
          menu.add(Menu.FIRST, itemId, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
          menu.add(3, itemId, 0, R.string.photo_context_menu_share);
        }
      }
    } // End PhotoViewHolder
  } // End PhotoAdapter

  private int columnWidth = 0;

  int themeIndex = -1;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity.
    IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        
    registerReceiver(wallpaperChangedReceiver, intentFilter);
    
    if (themeIndex == -1) {
        themeIndex = ConfigHelper.getThemeIndex(this);
    }

    setToolbarTitle(R.string.Gallery180667_activity_title);
    
    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();

      // Picks the most columns that keep cells no wider than a third of the shorter screen side,
      // then spreads the full width across them. Example: 1000x1800 gives min(333, 600)=333;
      // 1000/333=3, but 3 < 3.003, so spanCount becomes 4 and columnWidth 250. For 1080x1920 the
      // result is 3 columns of 360.
      columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / columnWidth;

      if (spanCount < (double) display.getWidth() / columnWidth) {
        spanCount++;
      }

      columnWidth = display.getWidth() / spanCount;

      recyclerView.setHasFixedSize(true);

      // layoutType is fixed at 1, so the grid layout is used; the linear cases stay reachable only
      // if that field changes.
      switch (layoutType) {
        case 0:
            layoutManager = new LinearLayoutManager(this);
            break;
        case 1:
            layoutManager = new GridLayoutManager(this, spanCount);
            break;
        default:
            layoutManager = new LinearLayoutManager(this);
            break;
      }

      recyclerView.setLayoutManager(layoutManager);
      adapter = new PhotoAdapter(this, columnWidth, this);

      // Spacing between cells is added only for the grid layout.
      if (layoutType == 1) {
        SpacingItemDecoration spacing = new SpacingItemDecoration(this, 4.0F);
        recyclerView.addItemDecoration(spacing);
      }

      recyclerView.setAdapter(adapter);
    }
    
    findViewById(R.id.contentAdLayout);
    
    AdManager.loadAds();
  }
  
  @Override
  public void onDelayedAdLoad() {
    
    // Ads are requested again once the superclass's delayed-ad hook has run.
    super.onDelayedAdLoad();
   
    findViewById(R.id.contentAdLayout);
    
    AdManager.loadAds();
  }
  
  @Override
  protected void onStart() {
    super.onStart();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {  
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }
  
  @Override
  protected void onStop() {
    super.onStop();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    
    boolean ok = true;
    
    switch (requestCode) {
      
      // Code 2 is the value onContextItemSelected stores in permissionRequestCode. The wallpaper
      // is set only if the first result is a grant; a denial or an empty result (a cancelled
      // prompt) does nothing.
      case 2:
        ok = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        
        if (ok) {
          // Permission request was accepted.
          setAsWallpaper(selectedPosition);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    
    int i = -1;
    
    // The item id is the adapter position; RecyclerView.NO_POSITION (-1) means the holder had no
    // position, so the item is passed to the superclass.
    if (item.getItemId() != RecyclerView.NO_POSITION) {
      i = item.getItemId();
    } else {
      return super.onContextItemSelected(item);
    }
    
    switch ( item.getGroupId() ) {
      
      //Share
      case 3:
        if (canShare) {
          Intent shareIntent = null;

          if (canShare) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            // The shared stream is a content URI under the app's FileAssetProvider authority
            // followed by the asset path, so no copy to storage is needed for sharing.
            final String filePath = getPhotoPath(i);
            if (filePath != "") {
              shareIntent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://com.belvalia.fairytailnatsuwallpaper.provider.FileAssetProvider/" + filePath));
              shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
              shareIntent = null;
            }
          }

          if (shareIntent != null) {
            startActivity(shareIntent);
            return true;
          }
        }
        break;
        
      //Wallpaper
      case Menu.FIRST:
        if (canSetWallpaper) {

          // The storage permission is needed because setAsWallpaper writes a copy into the public
          // Pictures folder.
          int result = PackageManager.PERMISSION_GRANTED;
          
          permissionRequestCode = 2;
          
          selectedPosition = i;
          
          result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
          
          if (result != PackageManager.PERMISSION_GRANTED) {
            // When the platform says a rationale should be shown, a Yes/No dialog comes first, and
            // only Yes leads to the system prompt; otherwise the prompt is shown at once. Both
            // paths carry on in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                    // Yes
                    case DialogInterface.BUTTON_POSITIVE:
                      ActivityCompat.requestPermissions(Gallery180667.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                      break;
                    case DialogInterface.BUTTON_NEGATIVE:
                    default:
                      break;
                  }
                }
              };

              new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                  .setPositiveButton(android.R.string.yes, onClickListener)
                  .setNegativeButton(android.R.string.no, onClickListener).create().show();

            } else {
              ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
            }

            
          } else {
            setAsWallpaper(i);
          }
          // The item counts as handled even while the permission prompt is still pending.
          return true;
        }
        break;

      // Group 2 is consumed with no action.
      case 2:
        break;
        
      default:
        return super.onContextItemSelected(item);
    }
    
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }
 
  @Override
  public void onDestroy() {  
    super.onDestroy();
    // Must match the registration in onCreate; unregistering a receiver that was never registered
    // throws.
    unregisterReceiver(wallpaperChangedReceiver);
  }
  
  @Override
  public void onBackPressed() {
    
    super.onBackPressed();
  }
  
  @Override
  protected void onResume() {
    
    super.onResume();
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected boolean getHandleCustomWindowColor() {
      return false;
  }
  
  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery180667_activity_title);
  }
  
  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean isParentReachable() {
    // The parent screen's reachability is judged through the shared static ParentNavigation helper
    // with the "material" key.
    return parentNavigation.isReachable(this, "material");
  }
  
  @Override
  protected boolean isDetailActivity() {
    return false;
  }
  
  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }
  
  /**
   * These fields are assigned in onCreate only when the layout contains the recycler view, so they
   * stay null otherwise.
   */
  RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  PhotoAdapter adapter;
  
  private int spanCount = 0;
  private int layoutType = 1;
  
  /**
   * Opens the detail screen for the tapped position, looked up by class name. CLEAR_TOP reuses an
   * existing instance of that screen in the task. If the lookup throws ClassNotFoundException,
   * nothing is launched.
   */
  @Override
  public final void onPhotoClicked(int position) {
    try {

      Intent intent = new Intent(this, Class.forName("com.belvalia.fairytailnatsuwallpaper.Gallery180667_Content"));
      intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }
}
