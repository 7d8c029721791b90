/*
 * Runs address lookups and place finding end to end under Robolectric. setUp starts a local
 * geocoding server over a places file and publishes its base URL as a system property. Each test
 * then writes preferences, builds an activity and presses menus and buttons through
 * GeoActivityTest's helpers. It idles the main looper before checking the filled fields, result
 * items or map markers. tearDown clears the JVM-wide property before stopping the server, so the
 * property does not outlive it. The last test uses HttpLoopbackTest's own server instead, started
 * and stopped around its body.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.find;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.idle;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.insert;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.latestAlert;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.layOut;
import static jp.gr.java_conf.yamato.android.mylocations.GeoActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.task.HttpRequestTask;
import jp.gr.java_conf.yamato.junit.mytools.net.HttpLoopbackTest;
import jp.gr.java_conf.yamato.mytools.net.HttpURLRequest;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.JSONGeocodingRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import geocoding.GeocodingServer;

/**
 * The address buttons, Find place and the HTTP task, with the geocoding web service's stand-in on
 * a free loopback port (the setting points the client at it) and the device geocoder's stand-in
 * reading the same places file.
 */
@RunWith(RobolectricTestRunner.class)
public class GeocodingAppTest {

  /**
   * Created fresh in setUp for each test and stopped in tearDown; its baseUrl is published under
   * JSONGeocodingRequest.BASE_REQUEST_PROPERTY.
   */
  private GeocodingServer server;
  private Context context;

  @Before
  public void setUp() throws Exception {
    server = new GeocodingServer(0, Paths.get("stubs/geocoding/places.tsv"));
    server.start();
    // Set only after start(), so the URL taken belongs to the running server; because it is a
    // JVM-wide setting, tearDown clears it.
    System.setProperty(JSONGeocodingRequest.BASE_REQUEST_PROPERTY, server.baseUrl());
    context = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() throws Exception {
    System.clearProperty(JSONGeocodingRequest.BASE_REQUEST_PROPERTY);
    server.stop();
  }

  /**
   * commit() writes synchronously, so the value is in place before the activity under test is
   * built and reads it; numeric settings such as omitting_head are stored as strings, e.g. "1".
   */
  private void setting(String key, String value) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
  }

  @Test
  public void createDialogsAddressButtonFillsTheTopAddressFromTheWebApi() {
    // These three settings shape the expected text: one part is left out at each end, and the rest
    // are joined by " / ".
    setting("omitting_head", "1");
    setting("omitting_tail", "1");
    setting("address_delimiter", " / ");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Lets the map and loaders settle before the long press, which sets the origin that the create
    // dialog looks up.
    idle();
    ((MapFragment) main.getFragmentManager().findFragmentById(R.id.map)).getMap().longClick(new LatLng(35.6587, 139.7455));

    menu(main, R.id.action_create);
    AlertDialog create = latestAlert();
    // The button starts the web lookup; idle() runs it and delivers its result on the main looper
    // before the field is read.
    create.findViewById(R.id.btnAddress).performClick();
    idle();
    assertEquals("4 Chome-2-8 Shibakoen / Minato / Tokyo",
        ((EditText) create.findViewById(R.id.edAddress)).getText().toString());
    assertTrue(((CheckBox) create.findViewById(R.id.chkAddress)).isChecked());
  }

  @Test
  public void editDialogsAddressButtonUsesTheAndroidGeocoderAndKeepsTheFieldOnAnEmptyAnswer() {
    setting(context.getString(R.string.pref_key_geocoding), "android");
    setting("omitting_tail", "1");
    setting("address_delimiter", ", ");
    // Out at sea, about 100 km from the nearest place in the file.
    insert(context.getContentResolver(), "Cafe", "food", "old address", 2013, 0, 1, 0, 35.0, 139.0);
    GeoActivity geo = Robolectric.buildActivity(GeoActivity.class).setup().get();
    idle();
    // layOut measures and lays out the list so getChildAt(0) returns the single inserted row.
    ListView list = layOut((ListView) geo.findViewById(R.id.listView1));
    list.getChildAt(0).findViewById(R.id.checkable).performClick();
    // Records the answer to the all-checked-items question in advance, so the edit action goes
    // straight to the edit dialog read below.
    AppPreferences.setDontaskAllCheckedItemApplied(AppPreferences.getSharedPreferences(geo), true);
    menu(geo, R.id.action_edit);
    AlertDialog edit = latestAlert();
    EditText edAddress = (EditText) edit.findViewById(R.id.edAddress);

    // For the point at sea the geocoder finds nothing, and the earlier text must stay untouched.
    edit.findViewById(R.id.btnAddress).performClick();
    idle();
    assertEquals("old address", edAddress.getText().toString());

    // Moved to Tokyo Station: its own lines, the country left out.
    ContentValues moved = new ContentValues();
    // The provider stores radians, so degrees are converted; with no selection the update touches
    // every row, here only the one inserted.
    moved.put("lat_rad", Math.toRadians(35.6813));
    moved.put("lng_rad", Math.toRadians(139.7670));
    context.getContentResolver().update(GeoProvider.URI_LOCATIONS, moved, null, null);
    idle();
    // Pressed again on the still-open dialog; the different result shows the button reads the
    // updated position, not the one the dialog opened with.
    edit.findViewById(R.id.btnAddress).performClick();
    idle();
    assertEquals("Tokyo Station, 1 Chome Marunouchi, Chiyoda, Tokyo", edAddress.getText().toString());
  }

  @Test
  public void findPlaceThroughTheWebApiMovesTheOrigin() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    // No geocoding setting is written here, so the lookup goes through the web service.
    menu(main, R.id.action_find_place);
    AlertDialog ask = latestAlert();
    find(ask.getWindow().getDecorView(), EditText.class).setText("valletta");
    ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    AlertDialog results = latestAlert();
    // The query matches three entries; with no delimiter set, the parts of an item run together,
    // giving "VallettaMalta".
    assertEquals(3, results.getListView().getCount());
    assertEquals("VallettaMalta", results.getListView().getItemAtPosition(0));
    // Picking the first result moves the origin, the first marker on the map, to that result's
    // coordinates.
    shadowOf(results).clickOnItem(0);
    idle();
    Marker origin = main.getGoogleMapController().getGoogleMap().getMarkers().get(0);
    assertEquals(35.8989, origin.getPosition().latitude, 1e-9);
    assertEquals(14.5146, origin.getPosition().longitude, 1e-9);
  }

  @Test
  public void httpRequestTaskHandsOnTheTextOfTheAnswer() throws Exception {
    // A separate loopback server, unrelated to the geocoding one; its /echo answer begins with the
    // request line.
    HttpLoopbackTest.startServer();
    try {
      GeoActivity host = Robolectric.buildActivity(GeoActivity.class).setup().get();
      // Collected on completion; final so the anonymous listener can add to it.
      final List<String> results = new ArrayList<String>();
      HttpRequestTask task = new HttpRequestTask();
      task.setHttpRequest(new HttpURLRequest(new URL(HttpLoopbackTest.url("/echo?from=task"))));
      task.setOnCompleteListener(new HttpRequestTask.OnCompleteListener() {
        @Override
        public void onComplete(String result) {
          results.add(result);
        }
      });
      // The task gets the host's fragment manager and a tag; idle() lets the request and the
      // callback finish, so exactly one result is recorded.
      task.start(host.getFragmentManager(), "http-task");
      idle();
      assertEquals(1, results.size());
      assertTrue(results.get(0), results.get(0).startsWith("GET /echo?from=task\n"));
    } finally {
      // In finally, so a failed assertion does not leave the server running for later tests.
      HttpLoopbackTest.stopServer();
    }
  }
}
