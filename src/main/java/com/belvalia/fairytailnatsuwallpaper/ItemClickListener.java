/*
 * Callback that receives the adapter position of a tapped photo.
 */
package com.belvalia.fairytailnatsuwallpaper;

public interface ItemClickListener {
  void onPhotoClicked(int position);
}
