/*
 * Reports the theme index, which is 0 for every context.
 */
package com.belvalia.fairytailnatsuwallpaper;

import android.content.Context;

public final class ConfigHelper {

  private ConfigHelper() {
  }

  /** The app has one theme, the manifest's. */
  public static int getThemeIndex(Context context) {
    return 0;
  }
}
