/*
 * Fixed answers that steer how a wallpaper is set, plus the toast for the Set-as notice. Both
 * flags are constant false, so neither the chooser nor the notice is ever chosen through them.
 */
package com.belvalia.fairytailnatsuwallpaper;

import android.app.Activity;
import android.widget.Toast;

/** This app's settings for setting a wallpaper. */
public final class AppHelper {

  private AppHelper() {
  }

  /** Older devices set the wallpaper directly unless this asks for the "Set as" chooser. */
  public static boolean useSetAsChooser() {
    return false;
  }

  /** With no "Set as" app, false sets the wallpaper directly instead of showing the notice. */
  public static boolean shouldShowSetAsNotice() {
    return false;
  }

  public static void showSetAsNotice(Activity activity) {
    Toast.makeText(activity, R.string.set_as_notice, Toast.LENGTH_LONG).show();
  }
}
