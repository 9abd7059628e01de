/*
 * Process-wide LRU cache of decoded asset pictures, keyed by asset path. getBitmap returns a hit
 * at once, or starts the given ImageLoadTask, which decodes later and calls put. The caller either
 * shows the hit right away or leaves the view to the task.
 */
package com.belvalia.fairytailnatsuwallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** Decoded asset pictures by path, one cache per process, bounded by an eighth of the heap. */
public final class BitmapCache {

  private static BitmapCache instance;

  private final LruCache<String, BitmapDrawable> cache;

  private BitmapCache() {
    // The capacity is in KB and is an eighth of the maximum heap. For example, a 256 MB maximum
    // gives 262144 / 8 = 32768 KB.
    cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
      @Override
      protected int sizeOf(String path, BitmapDrawable drawable) {
        // Each entry weighs its bitmap's byte count in KB, the capacity's unit. A 120x120
        // ARGB_8888 thumbnail counts as 57600 / 1024 = 56.
        return drawable.getBitmap().getByteCount() / 1024;
      }
    };
  }

  public static synchronized BitmapCache getInstance(Context context) {
    if (instance == null) {
      instance = new BitmapCache();
    }
    return instance;
  }

  /** Returns the cached picture at once; else runs the task, which loads it later. */
  public BitmapDrawable getBitmap(String path, ImageLoadTask task) {
    BitmapDrawable drawable = cache.get(path);
    if (drawable == null) {
      // On a miss this returns null, and the caller must tag its view with the path so that the
      // task knows the picture is still wanted.
      task.execute();
    }
    return drawable;
  }

  void put(String path, BitmapDrawable drawable) {
    cache.put(path, drawable);
  }
}
