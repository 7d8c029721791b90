/*
 * Exercises MainActivity under Robolectric. Tests store places through the content resolver, build
 * the activity with start(), then act through map gestures (longClick, dragMarker,
 * clickInfoWindow), simulated location fixes, menu ids and dialog buttons. They check markers,
 * circles, stored rows and started intents. The helpers share the context, resolver, controller
 * and activity fields. start() and fix() both idle the main looper, so loaders and location
 * callbacks have run before any assertion. Settings are written before start() or around a pause
 * and resume, which is when the activity is expected to pick them up.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.find;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.idle;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.insert;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.latestAlert;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.gr.java_conf.yamato.android.mylocations.map.MapState;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.SearchState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The map screen's jobs, run as a user would: places stored through GeoProvider, fixes fed to the
 * device's LocationManager, gestures made on the map stand-in, menus and dialog buttons pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private Context context;
  private ContentResolver resolver;
  /**
   * Kept so a test can pause, resume, recreate or destroy the same activity; replaced when a test
   * builds a fresh one.
   */
  private ActivityController<MainActivity> controller;
  /**
   * Must be reread from the controller after recreate(), which makes a new instance.
   */
  private MainActivity activity;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    resolver = context.getContentResolver();
  }

  /**
   * setup() runs create through resume and makes the activity visible; the idle that follows lets
   * queued work, such as turning stored places into markers, finish.
   */
  private void start() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    idle();
  }

  private GoogleMap map() {
    return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
  }

  /**
   * Returns the first marker with that title, or null when there is none; stored places are titled
   * by name, and the origin by the _origin_ string.
   */
  private Marker marker(String title) {
    for (Marker m : map().getMarkers()) {
      if (title.equals(m.getTitle())) {
        return m;
      }
    }
    return null;
  }

  /**
   * Keeps the map's marker order, so comparing with a list checks order as well as content.
   */
  private List<String> titles() {
    List<String> titles = new ArrayList<String>();
    for (Marker m : map().getMarkers()) {
      titles.add(m.getTitle());
    }
    return titles;
  }

  private void menu(int id) {
    GeoActivityTest.menu(activity, id);
  }

  /**
   * Sends a GPS fix stamped with the current time through the shadow LocationManager, then idles
   * so the activity's listener has run.
   */
  private void fix(double lat, double lng, float accuracy) {
    Location l = new Location(LocationManager.GPS_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(lng);
    l.setAccuracy(accuracy);
    l.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    idle();
  }

  /**
   * Booleans go to check-box settings and strings to list or text settings; any other type fails
   * the cast to String.
   */
  private void setting(String key, Object value) {
    if (value instanceof Boolean) {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, (Boolean) value).commit();
    } else {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, (String) value).commit();
    }
  }

  /**
   * Allows 1e-9 degrees, enough for positions that went through the provider's radian storage and
   * back.
   */
  private static void assertAt(double lat, double lng, LatLng p) {
    assertEquals(lat, p.latitude, 1e-9);
    assertEquals(lng, p.longitude, 1e-9);
  }

  @Test
  public void storedPlacesAppearAsMarkersBesideTheOrigin() {
    insert(resolver, "Cafe", "food", "", 2013, 0, 1, 0, 35.0, 139.0);
    insert(resolver, "Diner", "food", "", 2013, 0, 1, 0, 35.1, 139.1);
    insert(resolver, "Tower", "sight", "", 2013, 0, 1, 0, 35.2, 139.2);
    start();
    // The location request gets its parameters, so no warning shows.
    assertNull(ShadowToast.getLatestToast());

    // With no fix yet, the origin sits at MapState's default point, and so does the accuracy
    // circle.
    Marker origin = marker(context.getString(R.string._origin_));
    assertAt(MapState.DEFAULT_LATITUDE, MapState.DEFAULT_LONGITUDE, origin.getPosition());
    assertTrue(origin.isDraggable());
    Circle accuracy = map().getCircles().get(0);
    assertAt(MapState.DEFAULT_LATITUDE, MapState.DEFAULT_LONGITUDE, accuracy.getCenter());
    // The three stored places plus the origin.
    assertEquals(4, map().getMarkers().size());
    assertAt(35.2, 139.2, marker("Tower").getPosition());
    assertFalse(marker("Tower").isDraggable());
    // With the default settings, this place is drawn red.
    assertEquals(BitmapDescriptorFactory.HUE_RED, marker("Tower").getIcon().hue, 0f);

    // Colour by category (the most frequent first) and draggable places, once back on the map.
    setting(context.getString(R.string.pref_key_color_coding), "category");
    setting(context.getString(R.string.pref_key_move), true);
    // Pause and resume make the activity reread the changed settings and rebuild the markers;
    // food, with two places, is the most frequent category and takes red, and sight takes orange.
    controller.pause().resume();
    assertEquals(BitmapDescriptorFactory.HUE_RED, marker("Cafe").getIcon().hue, 0f);
    assertEquals(BitmapDescriptorFactory.HUE_ORANGE, marker("Tower").getIcon().hue, 0f);
    assertTrue(marker("Tower").isDraggable());
  }

  @Test
  public void aFixMovesTheOriginUntilALongPressPinsIt() {
    start();
    fix(35.5, 139.5, 25f);
    assertAt(35.5, 139.5, marker(context.getString(R.string._origin_)).getPosition());
    // The accuracy circle's radius is the fix's accuracy of 25 metres, and the camera follows the
    // fix.
    assertEquals(25.0, map().getCircles().get(0).getRadius(), 0.0);
    assertAt(35.5, 139.5, map().getCameraPosition().target);

    // A long press pins the origin: the next fix is ignored, and the accuracy circle drops to
    // radius 0.
    map().longClick(new LatLng(34.0, 135.0));
    fix(35.6, 139.6, 10f);
    assertAt(34.0, 135.0, marker(context.getString(R.string._origin_)).getPosition());
    assertEquals(0.0, map().getCircles().get(0).getRadius(), 0.0);

    // My location follows the sensor again.
    menu(R.id.action_my_location);
    // The origin jumps to the last fix received, 35.6, 139.6, without a new fix being sent.
    assertAt(35.6, 139.6, marker(context.getString(R.string._origin_)).getPosition());
  }

  @Test
  public void draggingAPlaceAndAnsweringYesStoresItsNewPositionAndNoPutsItBack() {
    insert(resolver, "Cafe", "food", "", 2013, 0, 1, 0, 35.0, 139.0);
    setting(context.getString(R.string.pref_key_move), true);
    start();

    // A drag asks for confirmation; the positive answer writes the new position to the only row,
    // in radians.
    map().dragMarker(marker("Cafe"), new LatLng(35.5, 139.5));
    press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
    Cursor c = resolver.query(GeoProvider.URI_LOCATIONS, null, null, null, null);
    c.moveToFirst();
    assertEquals(35.5, Math.toDegrees(c.getDouble(c.getColumnIndex("lat_rad"))), 1e-9);
    c.close();
    assertAt(35.5, 139.5, marker("Cafe").getPosition());

    // A negative answer puts the marker back at the last stored position, not at the drop point.
    map().dragMarker(marker("Cafe"), new LatLng(30.0, 130.0));
    press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
    assertAt(35.5, 139.5, marker("Cafe").getPosition());
  }

  @Test
  public void anInfoWindowClickShowsThePlaceWithItsEditMapAndNavigationButtons() {
    insert(resolver, "Cafe", "food", "1 Main St", 2013, 4, 20, 6, 35.0, 139.0);
    start();

    map().clickInfoWindow(marker("Cafe"));
    AlertDialog info = latestAlert();
    assertEquals("Cafe", ((TextView) info.findViewById(R.id.txtName)).getText().toString());
    assertEquals("1 Main St", ((TextView) info.findViewById(R.id.txtAddress)).getText().toString());
    info.findViewById(R.id.ibtnMap).performClick();
    // The map button starts a chooser; the intent inside it is a geo: URI that carries the
    // coordinates twice, as the centre and as the query.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("geo:35.0,139.0?q=35.0,139.0", view.getData().toString());

    // A fresh info dialog is opened for each button, so latestAlert returns that dialog.
    map().clickInfoWindow(marker("Cafe"));
    latestAlert().findViewById(R.id.ibtnNavi).performClick();
    view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(view.getData().toString().endsWith("daddr=35.0,139.0"));

    map().clickInfoWindow(marker("Cafe"));
    // Edit opens the edit dialog filled in for this place; idle lets it load first.
    latestAlert().findViewById(R.id.ibtnEdit).performClick();
    idle();
    assertEquals("Cafe", ((EditText) latestAlert().findViewById(R.id.edName)).getText().toString());
  }

  @Test
  public void createHereStoresAPlaceAtTheOriginWithTodaysDate() {
    start();
    // With no fix or pin, the new place takes the default origin position.
    menu(R.id.action_create);
    AlertDialog create = latestAlert();
    ((EditText) create.findViewById(R.id.edName)).setText("Here");
    press(create, AlertDialog.BUTTON_POSITIVE);

    Cursor c = resolver.query(GeoProvider.URI_LOCATIONS, null, null, null, null);
    assertTrue(c.moveToFirst());
    assertEquals("Here", c.getString(c.getColumnIndex("name")));
    assertEquals(MapState.DEFAULT_LATITUDE, Math.toDegrees(c.getDouble(c.getColumnIndex("lat_rad"))), 1e-9);
    assertEquals(MapState.DEFAULT_LONGITUDE, Math.toDegrees(c.getDouble(c.getColumnIndex("lng_rad"))), 1e-9);
    Calendar today = Calendar.getInstance();
    // Calendar.MONTH is zero-based and passed to toDateInt unchanged.
    assertEquals(GeoProviderTools.toDateInt(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
        today.get(Calendar.DAY_OF_MONTH)), c.getInt(c.getColumnIndex("date_int")));
    c.close();
    assertNotNull(marker("Here"));
  }

  @Test
  public void searchNarrowsTheMarkersAndListShowsTheSameState() {
    insert(resolver, "Blue Cafe", "food", "", 2013, 0, 1, 0, 35.0, 139.0);
    insert(resolver, "Red Tower", "sight", "", 2013, 0, 1, 0, 35.1, 139.1);
    start();

    menu(R.id.action_search);
    AlertDialog search = latestAlert();
    ((EditText) search.findViewById(R.id.edName)).setText("tower");
    press(search, AlertDialog.BUTTON_POSITIVE);
    // Only the matching place stays beside the origin; the match ignores case, so "tower" finds
    // "Red Tower".
    assertEquals(List.of(context.getString(R.string._origin_), "Red Tower"), titles());
    // The search list loader holds the same single row.
    assertEquals(1, activity.loaderCursor(MainActivity.LOADER_SEARCH_LIST).getCount());

    menu(R.id.action_list);
    Intent list = shadowOf(activity).getNextStartedActivity();
    assertEquals(GeoActivity.class.getName(), list.getComponent().getClassName());
    // Built from the started intent, so the search and map state read back here must have
    // travelled with it.
    GeoActivity geo = Robolectric.buildActivity(GeoActivity.class, list).setup().get();
    idle();
    SearchState searchState = (SearchState) geo.pickObject(SearchState.NAME);
    assertTrue(searchState.nameChecked);
    assertEquals("tower", searchState.names[0]);
    assertEquals(MapState.DEFAULT_LATITUDE, ((MapState) geo.pickObject(MapState.NAME)).latitude, 0.0);
  }

  @Test
  public void aDistanceSearchDrawsItsCircleAroundTheBase() {
    start();
    menu(R.id.action_search);
    AlertDialog search = latestAlert();
    ((CheckBox) search.findViewById(R.id.chkDistance)).setChecked(true);
    ((EditText) search.findViewById(R.id.edDistance)).setText("500");
    press(search, AlertDialog.BUTTON_POSITIVE);
    // Index 1 is the search circle, index 0 the accuracy circle; it is centred on the origin with
    // the 500 metres typed.
    Circle circle = map().getCircles().get(1);
    assertAt(MapState.DEFAULT_LATITUDE, MapState.DEFAULT_LONGITUDE, circle.getCenter());
    assertEquals(500.0, circle.getRadius(), 0.0);

    menu(R.id.action_search);
    search = latestAlert();
    ((CheckBox) search.findViewById(R.id.chkDistance)).setChecked(false);
    press(search, AlertDialog.BUTTON_POSITIVE);
    // Unchecking the distance keeps the circle but sets its radius to 0.
    assertEquals(0.0, map().getCircles().get(1).getRadius(), 0.0);
  }

  @Test
  public void findPlaceWithABlankNameStartsNoLookup() {
    start();
    menu(R.id.action_find_place);
    AlertDialog ask = latestAlert();
    find(ask.getWindow().getDecorView(), EditText.class).setText("");
    press(ask, AlertDialog.BUTTON_POSITIVE);
    // A blank name starts no task under the geocoder-find-task tag, and the ask dialog closes.
    assertNull(activity.getFragmentManager().findFragmentByTag("geocoder-find-task"));
    assertFalse(latestAlert().isShowing());
  }

  @Test
  public void findPlaceMovesTheOriginToAPickedResult() {
    // Device geocoder with ", " as the delimiter, so the first result reads "Valletta, Malta".
    setting(context.getString(R.string.pref_key_geocoding), "android");
    setting("address_delimiter", ", ");
    start();

    menu(R.id.action_find_place);
    AlertDialog ask = latestAlert();
    find(ask.getWindow().getDecorView(), EditText.class).setText("Valletta");
    press(ask, AlertDialog.BUTTON_POSITIVE);
    AlertDialog results = latestAlert();
    assertEquals("Valletta, Malta", results.getListView().getItemAtPosition(0));
    shadowOf(results).clickOnItem(0);
    idle();
    assertAt(35.8989, 14.5146, marker(context.getString(R.string._origin_)).getPosition());

    // Pinned: a fix no longer moves it, and the name asked is kept.
    fix(35.5, 139.5, 5f);
    assertAt(35.8989, 14.5146, marker(context.getString(R.string._origin_)).getPosition());
    menu(R.id.action_find_place);
    assertEquals("Valletta", find(latestAlert().getWindow().getDecorView(), EditText.class).getText().toString());
  }

  @Test
  public void settingsChangeTheMapTypeTrafficAndGestures() {
    start();
    assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
    assertFalse(map().getUiSettings().isRotateGesturesEnabled());

    menu(R.id.action_settings);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainPreferenceActivity.class.getName(), intent.getComponent().getClassName());
    // Paused while the settings screen writes, so resume() applies the changes as it would on
    // returning to the map.
    controller.pause();
    MainPreferenceActivity settings = Robolectric.buildActivity(MainPreferenceActivity.class, intent).setup().get();
    ((ListPreference) settings.findPreference(context.getString(R.string.pref_key_maptype))).setValue("hybrid");
    ((CheckBoxPreference) settings.findPreference(context.getString(R.string.pref_key_traffic))).setChecked(true);
    ((CheckBoxPreference) settings.findPreference(context.getString(R.string.pref_key_rotate))).setChecked(true);
    // The address counts are picked from a list, so they can't be emptied.
    ListPreference omitHead = (ListPreference) settings.findPreference("omitting_head");
    assertEquals("0", omitHead.getValue());
    // The entry values are count strings starting at "0", with "5" at index 5.
    assertEquals("5", omitHead.getEntryValues()[5]);
    controller.resume();

    assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
    assertTrue(map().isTrafficEnabled());
    assertTrue(map().getUiSettings().isRotateGesturesEnabled());
    // Tilt stays off because only rotate was turned on.
    assertFalse(map().getUiSettings().isTiltGesturesEnabled());
  }

  @Test
  public void stateSurvivesARestart() {
    start();
    map().longClick(new LatLng(34.0, 135.0));
    menu(R.id.action_search);
    AlertDialog search = latestAlert();
    ((EditText) search.findViewById(R.id.edName)).setText("tower");
    press(search, AlertDialog.BUTTON_POSITIVE);

    // Recreated with its saved state: the pin holds against a new fix.
    controller.recreate();
    // recreate() replaced the instance, so the field is refreshed before the fix is sent.
    activity = controller.get();
    idle();
    fix(35.5, 139.5, 5f);
    assertAt(34.0, 135.0, marker(context.getString(R.string._origin_)).getPosition());
    assertTrue(((SearchState) activity.pickObject(SearchState.NAME)).nameChecked);

    // Started afresh: from the preferences written on pause.
    controller.pause().stop().destroy();
    // A typed null local, so the create(Bundle) and postCreate(Bundle) overloads are chosen.
    Bundle none = null;
    controller = Robolectric.buildActivity(MainActivity.class).create(none).start().postCreate(none).resume().visible();
    activity = controller.get();
    idle();
    // The pinned latitude, 34.0, comes back through the preferences alone.
    MapState mapState = (MapState) activity.pickObject(MapState.NAME);
    assertEquals(34.0, mapState.latitude, 1e-9);
    assertTrue(((SearchState) activity.pickObject(SearchState.NAME)).nameChecked);
  }
}
