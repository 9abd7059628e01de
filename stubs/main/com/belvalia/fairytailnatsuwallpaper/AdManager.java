package com.belvalia.fairytailnatsuwallpaper;

/**
 * Stand-in for the ad network, which is not part of this build: it loads nothing, and the ad
 * container stays empty.
 */
public final class AdManager {

  private AdManager() {
  }

  public static void loadAds() {
  }
}
