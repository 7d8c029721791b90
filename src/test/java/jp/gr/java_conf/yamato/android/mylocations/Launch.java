/*
 * Boots a named activity, or the package's launcher activity by default, inside a Robolectric test
 * and dumps its state to standard output. Before starting, it mounts external storage, registers a
 * media store provider and copies every pref.* system property into the default shared
 * preferences. After building the activity it idles the main looper twenty times, 50 ms apart. It
 * then prints the visible view tree, the markers and camera when the activity is a MapService, and
 * each options menu item.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import jp.gr.java_conf.yamato.android.mylocations.map.MapService;
import media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test -Dtest=Launch`, or
 * `-Dactivity=GeoActivity` for another screen, `-Dpref.pref_key_geocoding=android` for a setting.
 * Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

  @Test
  public void launch() throws Exception {
    // The device's part: external storage is there, and so is its media store.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Registered under its authority, so media queries made by the app resolve to
    // MediaStoreProvider.
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);

    // Settings the user made before, from the settings screen's lists and texts: -Dpref.KEY=VALUE.
    SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    for (String key : System.getProperties().stringPropertyNames()) {
      if (key.startsWith("pref.")) {
        // The prefix is cut off: -Dpref.pref_key_geocoding=android stores the key
        // pref_key_geocoding with the value android, and every value goes in as a string.
        prefs.putString(key.substring("pref.".length()), System.getProperty(key));
      }
    }
    prefs.commit();

    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The first activity in this package that answers MAIN with LAUNCHER is the default; get(0)
    // throws if none matches.
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
    String name = System.getProperty("activity", launcher.activityInfo.name);
    // A bare class name such as GeoActivity is qualified with this class's package.
    if (!name.contains(".")) {
      name = getClass().getPackage().getName() + "." + name;
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
    Activity activity = Robolectric.buildActivity(type).setup().get();
    // Sleeping between idles gives work on other threads time to post back to the main looper; 20
    // rounds of 50 ms allow about one second.
    for (int i = 0; i < 20; i++) {
      Thread.sleep(50);
      org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    System.out.println("== " + name + ": " + activity.getTitle());
    print(activity.getWindow().getDecorView(), "");
    if (activity instanceof MapService) {
      GoogleMap map = ((MapService) activity).getGoogleMapController().getGoogleMap();
      for (Marker marker : map.getMarkers()) {
        System.out.println("marker: " + marker.getTitle() + " at " + marker.getPosition());
      }
      System.out.println("camera: " + map.getCameraPosition().target + " zoom " + map.getCameraPosition().zoom);
    }
    // A PopupMenu's Menu serves as an empty container for the activity to fill through
    // onCreateOptionsMenu.
    Menu menu = new PopupMenu(activity, null).getMenu();
    activity.onCreateOptionsMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      System.out.println("menu: " + menu.getItem(i).getTitle() + (menu.getItem(i).isEnabled() ? "" : " (disabled)"));
    }
  }

  /**
   * Walks the tree depth-first, skipping invisible views together with their subtrees. Text views
   * print with their text and other leaves by class name. Groups print only their children, each
   * level indented two more spaces.
   */
  private static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
    } else if (!(view instanceof ViewGroup)) {
      System.out.println(indent + view.getClass().getSimpleName());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
