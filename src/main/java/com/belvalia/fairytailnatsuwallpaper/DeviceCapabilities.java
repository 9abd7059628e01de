/*
 * Says whether setting a wallpaper is unavailable, judged by the build's manufacturer string
 * compared ignoring case.
 */
package com.belvalia.fairytailnatsuwallpaper;

import android.os.Build;

public final class DeviceCapabilities {

  private DeviceCapabilities() {
  }

  /** Amazon's Fire devices let no app set the wallpaper. */
  public static boolean isSetWallpaperUnsupported() {
    return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
