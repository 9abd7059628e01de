/*
 * AsyncTask that loads one asset picture. doInBackground opens and decodes it off the main thread
 * and stores it in BitmapCache. onPostExecute then runs on the main thread and puts it on the view
 * only if the view still waits for this path. Callers set the view's tag to the path before
 * calling execute.
 */
package com.belvalia.fairytailnatsuwallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Decodes an asset picture off the main thread into the cache and onto its view. */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

  private final ImageView view;
  private final String path;
  private final Context context;

  public ImageLoadTask(ImageView view, String path) {
    this.view = view;
    this.path = path;
    context = view.getContext().getApplicationContext();
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    try (InputStream in = context.getAssets().open(path)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      // Bytes that are not a picture decode to null, so nothing is cached and the view keeps
      // whatever it shows.
      if (bitmap == null) {
        return null;
      }
      BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
      // LruCache's put is thread-safe, so filling the cache from the background thread is allowed.
      BitmapCache.getInstance(context).put(path, drawable);
      return drawable;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    // A recycled view waits for another path by now and keeps its own picture.
    if (drawable != null && path.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      // Clearing the tag marks the view as no longer waiting for a picture.
      view.setTag(null);
    }
  }
}
