/*
 * Robolectric tests that drive the gallery as a user would. open() starts the launcher activity
 * and idles the main looper until the thumbnails are decoded. Helpers long-press cells, pick
 * context-menu entries, and read assets or saved copies for byte comparison. The tests cover the
 * grid, the photo screen, sharing, setting a wallpaper with its storage permission request and
 * rationale, and ImageLoadTask leaving a recycled view alone. Native graphics mode gives decoded
 * bitmaps real pixels, so sizes and colours can be asserted.
 */
package com.belvalia.fairytailnatsuwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

  /**
   * The same asset folder that Gallery180667_Content builds its photo paths from.
   */
  private static final String FOLDER = "Gallery180667/gallery_876873_731979_180667/";
  /**
   * Positions of the two entries in the photo context menu.
   */
  private static final int WALLPAPER = 0;
  private static final int SHARE = 1;

  private final Application app = RuntimeEnvironment.getApplication();

  /** Starts the app as a launcher does and waits for the thumbnails. */
  private Gallery180667 open() throws Exception {
    // The launch intent is resolved from the manifest, so the test checks which activity the
    // launcher really starts.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // setup takes the activity through create, start, resume and visible.
    Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    RecyclerView grid = activity.findViewById(R.id.recycler);
    // The grid is expected to hold three photos, and waiting for the third thumbnail's drawable
    // gives the background decodes time to finish.
    idleUntil(() -> grid.getChildCount() == 3 && thumbnail(grid, 2).getDrawable() != null);
    // The cast fails if the launcher activity is not Gallery180667.
    return (Gallery180667) activity;
  }

  private static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // The loop gives up after 500 rounds, about 5 s, without failing, and the caller's later
    // assertions then report the problem.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      // Sleeping lets AsyncTask's background thread run, and idling then runs the onPostExecute
      // calls it posted.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static ImageView thumbnail(RecyclerView grid, int position) {
    // The child index equals the position only while every cell is on screen, as it is with three
    // photos.
    return grid.getChildAt(position).findViewById(R.id.thumbnail);
  }

  private static int centreColour(ImageView view) {
    Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  /** The placeholders are one shape in red, green or blue on light grey, and JPEG shifts them a little. */
  private static void assertDominant(int expected, int colour) {
    int[] want = {Color.red(expected), Color.green(expected), Color.blue(expected)};
    int[] got = {Color.red(colour), Color.green(colour), Color.blue(colour)};
    for (int c = 0; c < 3; c++) {
      // A channel counts as on when it exceeds 128, and must be on exactly when the expected
      // colour has it at all. For Color.GREEN, 0x30E040 passes, while a grey such as 0xD0D0D0
      // fails the red and blue channels.
      assertEquals("channel " + c + " of " + Integer.toHexString(colour), want[c] > 0, got[c] > 128);
    }
  }

  /** Long-presses a thumbnail; the context menu shows as a dialog. */
  private static AlertDialog longPress(Activity activity, int position) {
    RecyclerView grid = activity.findViewById(R.id.recycler);
    // performLongClick returns true only if a listener consumed the press, so this also asserts
    // that cells handle long presses.
    assertTrue(grid.getChildAt(position).performLongClick());
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static void choose(Activity activity, int position, int item) {
    ListView items = longPress(activity, position).getListView();
    // performItemClick needs a row view, so the adapter builds one for the entry, and position and
    // id are both the entry index.
    items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    // Idling runs whatever the chosen entry posted to the main looper.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Raw bytes of a photo asset, for comparing with what the app streams or saves.
   */
  private byte[] asset(String name) throws Exception {
    try (InputStream in = app.getAssets().open(FOLDER + name)) {
      return in.readAllBytes();
    }
  }

  private static File savedCopy(String name) {
    // The place where setting a wallpaper is expected to save its copy: a folder named after the
    // app under the public Pictures directory.
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Fairy Tail Natsu Wallpaper/" + name);
  }

  @Test
  public void opensGridOfThumbnails() throws Exception {
    Gallery180667 activity = open();
    ActionBar actionBar = activity.getSupportActionBar();
    assertEquals(app.getString(R.string.Gallery180667_activity_title), actionBar.getTitle());
    // The gallery is the app's first screen: nothing to go up to.
    assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

    RecyclerView grid = activity.findViewById(R.id.recycler);
    assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
    int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
    for (int i = 0; i < 3; i++) {
      ImageView view = thumbnail(grid, i);
      // Thumbnail bitmaps are 120 px wide, whereas the full photo in tapOpensThePhoto is 360 px.
      assertEquals(120, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
      // Cells 0, 1 and 2 must show red, green and blue, so a grid in another order fails.
      assertDominant(colours[i], centreColour(view));
    }
  }

  @Test
  public void recycledViewKeepsItsOwnPicture() throws Exception {
    ImageView view = new ImageView(app);
    // A tag other than the task's path stands for a view that was reused for another photo before
    // the decode finished.
    view.setTag("another path");
    ImageLoadTask task = new ImageLoadTask(view, FOLDER + "photo_3.jpg");
    task.execute();
    idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    assertNull(view.getDrawable());
    assertEquals("another path", view.getTag());
  }

  @Test
  public void tapOpensThePhoto() throws Exception {
    Gallery180667 activity = open();
    ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();

    // Robolectric records the started intent instead of launching it, and this pops it for
    // inspection.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery180667_Content.class.getName(), started.getComponent().getClassName());
    // Cell 1 passes its position, which the content screen uses as its photo index.
    assertEquals(1, started.getIntExtra("index_position", -1));
    Activity content = Robolectric.buildActivity(Gallery180667_Content.class, started).setup().get();
    // Gallery180667_Content sets a bare ImageView as its content, so that view is the only child
    // of android.R.id.content.
    ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
    idleUntil(() -> photo.getDrawable() != null);
    Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
    assertEquals(360, bitmap.getWidth());
    assertEquals(640, bitmap.getHeight());
    // Position 1 is the green photo, as in the grid.
    assertDominant(Color.GREEN, centreColour(photo));
  }

  @Test
  public void longPressOffersWallpaperAndShare() throws Exception {
    AlertDialog menu = longPress(open(), 2);
    assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
    ListView items = menu.getListView();
    // There are exactly two entries, and WALLPAPER and SHARE index them.
    assertEquals(2, items.getAdapter().getCount());
    android.view.MenuItem wallpaper = (android.view.MenuItem) items.getAdapter().getItem(WALLPAPER);
    android.view.MenuItem share = (android.view.MenuItem) items.getAdapter().getItem(SHARE);
    assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
    assertEquals(app.getString(R.string.photo_context_menu_share), share.getTitle().toString());
    assertEquals(1, wallpaper.getGroupId());
    assertEquals(3, share.getGroupId());
    assertEquals(2, share.getItemId());
  }

  @Test
  public void shareStreamsThePhotoThroughTheProvider() throws Exception {
    Gallery180667 activity = open();
    // Position 1 shares photo_2.jpg because asset names are numbered from 1.
    choose(activity, 1, SHARE);

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
    // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The type is asked of the provider behind the stream URI, so the URI must resolve to a
    // registered provider.
    assertEquals("image/jpeg", app.getContentResolver().getType(stream));
    try (InputStream in = app.getContentResolver().openInputStream(stream)) {
      // The streamed bytes must equal the asset's own bytes, so the photo is served unchanged.
      assertArrayEquals(asset("photo_2.jpg"), in.readAllBytes());
    }
  }

  @Test
  public void setsWallpaperThroughSetAsWhenStorageIsGranted() throws Exception {
    // Granting up front means no permission request is made.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Gallery180667 activity = open();
    // Setting the same photo twice must save wallpaper.jpg and then wallpaper1.jpg, so the first
    // copy is not overwritten.
    choose(activity, 0, WALLPAPER);
    choose(activity, 0, WALLPAPER);

    assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
    assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(savedCopy("wallpaper1.jpg").toPath()));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    // The Set-as intent points at a MediaStore images row rather than at a file path.
    assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
  }

  @Test
  public void asksForStorageBeforeSetting() throws Exception {
    Gallery180667 activity = open();
    String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Without a grant, choosing the wallpaper entry makes the activity request storage instead of
    // setting anything.
    choose(activity, 2, WALLPAPER);
    PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(storage, request.requestedPermissions);

    // A denial or an empty result sets nothing; a grant sets the chosen photo.
    activity.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_DENIED});
    // Empty arrays, which is how a cancelled request is reported, must not count as a grant.
    activity.onRequestPermissionsResult(2, new String[0], new int[0]);
    assertFalse(savedCopy("wallpaper.jpg").exists());
    // The grant sets the photo chosen before the request, position 2's photo_3.jpg, so the choice
    // survives the request.
    activity.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_GRANTED});
    assertArrayEquals(asset("photo_3.jpg"), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));

    // Once the user has refused, the reason is shown first, and its positive button asks again.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
    choose(activity, 0, WALLPAPER);
    android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(app.getString(R.string.file_save_permission_request),
        ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
    // The request is still the same object, which proves that no new request was made while the
    // rationale shows.
    assertSame(request, shadowOf(activity).getLastRequestedPermission());
    rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The positive button makes a new request with the same request code.
    assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withoutSetAsAppSetsDirectlyAndToastsOnce() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // checkActivities(true) makes starts that no activity resolves fail, so no Set-as app exists
    // and the direct path runs.
    shadowOf(app).checkActivities(true);
    Gallery180667 activity = open();
    choose(activity, 1, WALLPAPER);

    // Setting the wallpaper broadcasts WALLPAPER_CHANGED, and exactly one toast results: the
    // success message.
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    // A change made elsewhere later shows nothing.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
  }
}
