/*
 * Abstract base for the app's screens. onCreate first lets the subclass set its content view.
 * Then, if the subclass enables the toolbar and the theme provides a support action bar, it shows
 * Up exactly when isParentReachable says so. Subclasses answer the other abstract queries, and
 * ParentNavigation offers one way to work out reachability from getParentClassNamesArray.
 */
package com.belvalia.fairytailnatsuwallpaper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: each sets its own content view, and the action bar shows Up only when
 * the screen has a parent to go up to.
 */
public abstract class AndromoActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subclasses look up their views right after this returns.
    setContentView();

    ActionBar actionBar = getSupportActionBar();
    // With the toolbar off or no support action bar, the Up setting is left as the theme made it.
    if (isToolbarEnabled() && actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }
  }

  protected void setToolbarTitle(int titleId) {
    ActionBar actionBar = getSupportActionBar();
    // With no action bar, the title change is dropped without any error.
    if (actionBar != null) {
      actionBar.setTitle(titleId);
    }
  }

  /** Called when ads may load late; the ad network is not part of this build. */
  public void onDelayedAdLoad() {
  }

  protected abstract void setContentView();

  public abstract String[] getParentClassNamesArray();

  protected abstract boolean getHandleCustomWindowColor();

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract boolean isParentReachable();

  protected abstract boolean isDetailActivity();

  protected abstract boolean isToolbarEnabled();

  public static class ParentNavigation {

    /** A parent is reachable when the parent class names name an activity other than this one. */
    public boolean isReachable(AndromoActivity activity, String theme) {
      for (String parent : activity.getParentClassNamesArray()) {
        // An empty entry or the activity's own class name is skipped. For an activity of class
        // a.B, {"", "a.B"} gives false and {"a.B", "a.C"} gives true.
        if (!parent.isEmpty() && !parent.equals(activity.getClass().getName())) {
          return true;
        }
      }
      return false;
    }
  }
}
