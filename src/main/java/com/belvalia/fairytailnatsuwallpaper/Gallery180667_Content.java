/*
 * Shows one full-size photo in a bare ImageView. The intent's index picks a file name from a
 * string array. The picture comes from BitmapCache, or on a miss from an ImageLoadTask that fills
 * the view later.
 */
package com.belvalia.fairytailnatsuwallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/** The full photo that a tap on its thumbnail opens. */
public class Gallery180667_Content extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImageView photo = new ImageView(this);
    setContentView(photo);

    // A missing extra gives index 0, the first photo, and an index past the array's end throws.
    int index = getIntent().getIntExtra("index_position", 0);
    String path = "Gallery180667/gallery_876873_731979_180667/"
        + getResources().getStringArray(R.array.Gallery180667_photo_files)[index];
    // The tag marks the path the view waits for, and the task sets the picture only while the tag
    // still matches. A cache hit clears the tag because nothing is pending.
    photo.setTag(path);
    BitmapDrawable drawable = BitmapCache.getInstance(this).getBitmap(path, new ImageLoadTask(photo, path));
    if (drawable != null) {
      photo.setImageDrawable(drawable);
      photo.setTag(null);
    }
  }
}
