/*
 * Robolectric tests of GalleryActivity. Each test writes real JPEG files named by a place id and a
 * two-digit counter, opens the gallery for that id, and then checks the grid's thumbnails, the
 * intents sent by clicks and the camera's output file. Thumbnails are read after the grid is laid
 * out and the main looper is idled. They are judged by pixel colour: the photos are half red and
 * half blue, so a turn moves the red half. The insert, idle and layOut helpers come from
 * GeoActivityTest.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.idle;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.insert;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import media.MediaStoreProvider;

/**
 * The gallery's jobs, with the device's part done as the host would: external storage mounted,
 * the media store's stand-in registered, photos written where the camera app would write them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

  private Context context;
  private ActivityController<GalleryActivity> controller;
  private GalleryActivity gallery;

  @Before
  public void setUp() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The MediaStoreProvider is registered under its authority so that media store queries resolve
    // in the test.
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    context = RuntimeEnvironment.getApplication();
  }

  private static File photo(File file) throws IOException {
    // By default the photo is 64 by 32, wider than it is tall.
    return photo(file, 64, 32);
  }

  /** A photo: left half red, right half blue, so that a turn shows. */
  private static File photo(File file, int width, int height) throws IOException {
    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        // Columns below half the width are red; at width 64, columns 0 to 31 are red and 32 to 63
        // are blue.
        b.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
      }
    }
    try (FileOutputStream out = new FileOutputStream(file)) {
      // At quality 95, JPEG still shifts colours a little, which is why reddish uses thresholds
      // rather than exact RED.
      b.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }
    return file;
  }

  private static File imageFile(int id, int n) {
    // For example, n 1 gives "-01.jpg" and n 12 gives "-12.jpg" after the id's prefix.
    return new File(AppFileManager.getImageFilePrefix(id) + String.format("-%02d.jpg", n));
  }

  /** Opens the gallery as GeoInformationDialog's gallery button does. */
  private void openFromInformationDialog() {
    // In an empty table this place gets id 1, which the EXTRA_ID assertion below relies on.
    insert(context.getContentResolver(), "Cafe", "food", "", 2013, 0, 1, 0, 35.0, 139.0);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    Marker cafe = null;
    // The loop keeps the last marker titled "Cafe", or null if there is none.
    for (Marker m : ((MapFragment) main.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers()) {
      cafe = "Cafe".equals(m.getTitle()) ? m : cafe;
    }
    ((MapFragment) main.getFragmentManager().findFragmentById(R.id.map)).getMap().clickInfoWindow(cafe);
    ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ibtnGallery).performClick();
    // The gallery button's intent is only recorded, not run, so the test opens it itself.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(1, intent.getIntExtra(GalleryActivity.EXTRA_ID, 0));
    open(intent);
  }

  private void open(Intent intent) {
    // setup() takes the activity through create, start and resume, and idle lets the images load.
    controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
    gallery = controller.get();
    idle();
  }

  private GridView grid() {
    // The grid is laid out 480 wide so its cells exist, then idled so the thumbnails arrive.
    GridView grid = layOut((GridView) gallery.findViewById(R.id.gridview));
    idle();
    return grid;
  }

  private Bitmap thumbnail(int cell) {
    return ((BitmapDrawable) ((ImageView) grid().getChildAt(cell)).getDrawable()).getBitmap();
  }

  private static boolean reddish(int pixel) {
    // Red must be above 180 and blue below 80; pure blue (0, 0, 255) fails the test.
    return Color.red(pixel) > 180 && Color.blue(pixel) < 80;
  }

  @Test
  public void showsThePlacesImagesWithTheirThumbnailsAndOpensAndSharesThem() throws IOException {
    photo(imageFile(1, 1));
    photo(imageFile(1, 2));
    // Place 2's photo must not appear in place 1's gallery, which is why only two cells are
    // expected.
    photo(imageFile(2, 1));
    openFromInformationDialog();

    assertEquals(AppFileManager.getImageFilePrefix(1) + "-XX",
        ((TextView) gallery.findViewById(R.id.txtFilterName)).getText().toString());
    GridView grid = grid();
    assertEquals(2, grid.getChildCount());
    Bitmap thumbnail = thumbnail(0);
    // The 64 by 32 photo is shown 96 wide, and point (10, 48) lies in its red left part.
    assertEquals(96, thumbnail.getWidth());
    assertTrue(reddish(thumbnail.getPixel(10, 48)));

    String first = (String) grid.getChildAt(0).getTag();
    assertTrue(first.startsWith(AppFileManager.getImageFilePrefix(1)));
    // Each cell's tag holds its file path, and a click sends ACTION_VIEW for that file.
    grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
    Intent view = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.fromFile(new File(first)), view.getData());

    // The listener is called directly; a long click sends ACTION_SEND with the file as
    // EXTRA_STREAM.
    grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
    Intent send = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(Uri.fromFile(new File((String) grid.getChildAt(1).getTag())),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void cameraWritesToTheNextFreeFileAndTheNewPhotoShowsWhenTheGalleryOpensAgain() throws IOException {
    // Place 10003's photo shares the digits but not the place.
    photo(imageFile(1000, 1));
    photo(imageFile(10003, 1));
    open(new Intent(context, GalleryActivity.class).putExtra(GalleryActivity.EXTRA_ID, 1000));
    // Only one cell appears, so 10003's file is not counted as 1000's.
    assertEquals(1, grid().getChildCount());

    gallery.onOptionsItemSelected(new RoboMenuItem(R.id.action_camera));
    Intent capture = shadowOf(gallery).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // File -01 already exists, so the camera is given the next free name, -02.
    assertEquals(Uri.fromFile(imageFile(1000, 2)), output);

    // The photo is written where the camera would write it, and the gallery is opened again to
    // pick it up.
    photo(new File(output.getPath()));
    open(new Intent(context, GalleryActivity.class).putExtra(GalleryActivity.EXTRA_ID, 1000));
    assertEquals(2, grid().getChildCount());
    assertNotNull(thumbnail(1));
  }

  @Test
  public void aChangedRotationRedrawsTheThumbnailsOnResume() throws IOException {
    // Already of thumbnail size, so that it is first shown as it is, unscaled and unturned.
    photo(imageFile(4, 1), 96, 96);
    open(new Intent(context, GalleryActivity.class).putExtra(GalleryActivity.EXTRA_ID, 4));
    assertTrue(reddish(thumbnail(0).getPixel(10, 48)));

    gallery.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
    Intent intent = shadowOf(gallery).getNextStartedActivity();
    assertEquals(GalleryPreferenceActivity.class.getName(), intent.getComponent().getClassName());
    // The gallery is paused as real navigation would do; the ListPreference's setValue stores
    // "90", and resume must then redraw the thumbnails.
    controller.pause();
    GalleryPreferenceActivity settings = Robolectric.buildActivity(GalleryPreferenceActivity.class, intent).setup().get();
    ((ListPreference) settings.findPreference(context.getString(R.string.pref_key_rotate_picture))).setValue("90");
    controller.resume();
    idle();

    // Turned a quarter clockwise: the red left half is now on top.
    Bitmap turned = thumbnail(0);
    // The image is 96 by 96, so after a quarter turn clockwise (48, 10) near the top is red and
    // (48, 86) near the bottom is not.
    assertTrue(reddish(turned.getPixel(48, 10)));
    assertTrue(!reddish(turned.getPixel(48, 86)));
  }
}
