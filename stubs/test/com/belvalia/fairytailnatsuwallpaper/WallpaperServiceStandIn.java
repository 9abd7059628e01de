package com.belvalia.fairytailnatsuwallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the device's wallpaper service, registered in robolectric.properties: Robolectric's
 * own shadow names an SDK 36 class, so WallpaperManager could not load at SDK 35. Like the system,
 * it decodes the picture, refuses one that is none and announces WALLPAPER_CHANGED.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceStandIn {

  @Implementation
  protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
    if (BitmapFactory.decodeStream(data) == null) {
      throw new IOException("Not a picture");
    }
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    // This always returns 1, whereas the real WallpaperManager returns the id the system gives the
    // new wallpaper.
    return 1;
  }
}
