/*
 * A run to look at rather than a check. It starts the launcher activity through Robolectric, gives
 * the thumbnail decodes time, draws the decor view into a bitmap and saves that bitmap as a PNG.
 * It asserts nothing, so it fails only if startup, drawing or writing throws.
 */
package com.belvalia.fairytailnatsuwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Starts the app as a launcher does and writes a picture of its window to target/gallery.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    // The thumbnails decode off the main thread.
    for (int i = 0; i < 100; i++) {
      // The loop makes a fixed 100 rounds of 10 ms, about a second, with no check that decoding
      // finished, unlike GalleryTest's idleUntil.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    View window = activity.getWindow().getDecorView();
    // The bitmap takes the window's laid-out size, and a window of zero width or height would make
    // createBitmap throw.
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    // draw renders the whole view tree onto the bitmap, action bar and grid included.
    window.draw(new Canvas(picture));
    // The path is relative to the working directory, so the target folder must already exist there
    // or opening the stream fails.
    File png = new File("target/gallery.png");
    try (OutputStream out = new FileOutputStream(png)) {
      // PNG ignores the quality argument.
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Started " + activity.getClass().getName() + "; its window: " + png.getAbsolutePath());
  }
}
