/*
 * Runs the launcher's map: it restores three state objects, attaches a location fragment, builds a
 * GoogleMapController over the map, and sets up three loaders whose results become markers, a
 * search list and a category list. The MapState and SearchState objects are shared by reference
 * with the controller, so whatever it changes in them is what onPause writes to the preferences
 * and onSaveInstanceState writes to the bundle. Other screens and dialogs reach the controller,
 * the loaders and the states through the MapService methods, changeCursor, loaderCursor and
 * pickObject. Find place geocodes a typed name near the origin and can pin the origin to a chosen
 * address.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import jp.gr.java_conf.yamato.android.mylocations.dialog.GeoCreateDialogFragment;
import jp.gr.java_conf.yamato.android.mylocations.dialog.GeoSearchDialogFragment;
import jp.gr.java_conf.yamato.android.mylocations.dialog.ItemsDialog;
import jp.gr.java_conf.yamato.android.mylocations.dialog.MessageDialog;
import jp.gr.java_conf.yamato.android.mylocations.geocoding.SimpleAddress;
import jp.gr.java_conf.yamato.android.mylocations.map.GoogleMapController;
import jp.gr.java_conf.yamato.android.mylocations.map.MapMarkers;
import jp.gr.java_conf.yamato.android.mylocations.map.MapService;
import jp.gr.java_conf.yamato.android.mylocations.map.MapState;
import jp.gr.java_conf.yamato.android.mylocations.map.Place;
import jp.gr.java_conf.yamato.android.mylocations.provider.DatabaseTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoCursors;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.SearchState;
import jp.gr.java_conf.yamato.android.mylocations.task.BackgroundTaskFragment;
import jp.gr.java_conf.yamato.android.mylocations.task.GeocoderTask;

/**
 * The launcher: the map with the searched places as markers and the origin, which follows the
 * location sensor until it is pinned.
 */
public class MainActivity extends ActivityForFragment implements LocationListener, MapService {

  /** One page of the searched places, shown as markers. */
  public static final int LOADER_MARKERS = 100;
  /** Every searched place. */
  public static final int LOADER_SEARCH_LIST = 101;
  /**
   * The distinct categories of all stored rows, queried with no selection and no sort order.
   */
  public static final int LOADER_CATEGORY = 200;

  /** Half the side of the box that Find place searches, around the origin. */
  private static final double FIND_HALF_SIZE = 10000.0d/*[m]*/;

  /**
   * Each state is written to the bundle in onSaveInstanceState and to the preferences in onPause,
   * and read back in onCreate.
   */
  private MapState mMapState;
  private SearchState mSearchState;
  private GeneralState mGeneralState;
  private GoogleMapController mGoogleMapController;
  private GeoCursors mGeoCursors;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The bundle is read first, and the preferences are loaded only on a fresh start (null
    // bundle), so a recreated activity keeps its saved state rather than the stored one.
    mMapState = new MapState(savedInstanceState);
    mSearchState = new SearchState(savedInstanceState);
    mGeneralState = new GeneralState(savedInstanceState);
    if (savedInstanceState == null) {
      SharedPreferences prefs = AppPreferences.getSharedPreferences(this);
      AppPreferences.setMapStateFromPreferences(prefs, mMapState);
      AppPreferences.setSearchStateFromPreferences(prefs, mSearchState);
      AppPreferences.setGeneralStateFromPreferences(prefs, mGeneralState);
    }

    setContentView(R.layout.activity_main);

    FragmentManager fm = getFragmentManager();
    // Looking the fragment up by tag lets a recreated activity reuse the one the FragmentManager
    // kept instead of adding a second.
    LocationClientFragment lcFragment = (LocationClientFragment) fm.findFragmentByTag(LocationClientFragment.TAG);
    if (lcFragment == null) {
      lcFragment = new LocationClientFragment();
      Bundle args = new Bundle();
      // The arguments are the request's interval, fastest interval, number of updates and
      // high-accuracy priority.
      args.putLong(LocationClientFragment.KEY_INTERVAL, LocationClientFragment.DEFAULT_INTERVAL);
      args.putLong(LocationClientFragment.KEY_FASTEST_INTERVAL, LocationClientFragment.DEFAULT_FASTEST_INTERVAL);
      args.putInt(LocationClientFragment.KEY_NUM_UPDATES, LocationClientFragment.DEFAULT_NUM_UPDATES);
      args.putInt(LocationClientFragment.KEY_PRIORITY, LocationRequest.PRIORITY_HIGH_ACCURACY);
      lcFragment.setArguments(args);
      fm.beginTransaction().add(lcFragment, LocationClientFragment.TAG).commit();
      // Running the add now attaches the fragment before it is handed to the controller.
      fm.executePendingTransactions();
    }
    MapFragment mapFragment = (MapFragment) fm.findFragmentById(R.id.map);
    // The controller gets the same state objects, not copies, so its changes to them are the ones
    // saved later.
    mGoogleMapController = new GoogleMapController(this, mMapState, mSearchState, lcFragment, mapFragment.getMap());

    mGeoCursors = new GeoCursors(this);
    // One selection serves both the marker page and the full list, so both filter alike; only the
    // markers URI adds a page limit.
    DatabaseTools.StatementBuilder b = GeoProviderTools.getSelectionFromSearchState(mSearchState);
    // The markers loader's operation registers itself for any key and passes each loaded cursor to
    // showPlaces.
    mGeoCursors.setupLoader(LOADER_MARKERS, markersUri(), GeoCursors.projection(GeoCursors.PROJECTION_FULL),
        b.statement(), b.arguments(), GeoProvider.DEFAULT_SORT_ORDER_DESC, null, null,
        new UnitedItemsOperation<Integer, Cursor>() {
          @Override
          public UnitedItemsOperation<Integer, Cursor> register(Integer key) {
            // The same operation is returned for every key.
            return this;
          }

          @Override
          public void operateItem(Integer key, Cursor data) {
            showPlaces(data);
          }
        });
    // This loader has no operation; its cursor is only read through loaderCursor.
    mGeoCursors.setupLoader(LOADER_SEARCH_LIST, GeoProvider.URI_LOCATIONS,
        GeoCursors.projection(GeoCursors.PROJECTION_FULL), b.statement(), b.arguments(),
        GeoProvider.DEFAULT_SORT_ORDER_DESC, null, null, null);
    // The DISTINCT parameter with the category projection gives each category once.
    Uri distinctLocationsUri = GeoProvider.URI_LOCATIONS.buildUpon()
        .appendQueryParameter(GeoProvider.Parameters.DISTINCT, GeoProvider.Parameters.TRUE).build();
    mGeoCursors.setupLoader(LOADER_CATEGORY, distinctLocationsUri,
        GeoCursors.projection(GeoCursors.PROJECTION_CATEGORY), null, null, null, null, null, null);
  }

  private Uri markersUri() {
    // The limit is written as "offset, count", for example offset 20 and limit 10 give "20, 10":
    // skip 20 rows, take 10.
    String limit = String.valueOf(mSearchState.offset) + ", " + String.valueOf(mSearchState.limit);
    return GeoProvider.URI_LOCATIONS.buildUpon().appendQueryParameter(GeoProvider.Parameters.LIMIT, limit).build();
  }

  /**
   * The loaded rows become the main markers; positions are stored in radians.
   */
  private void showPlaces(Cursor data) {
    // One Place per row, and each index is moved to explicitly, so the cursor's earlier position
    // does not matter; for example a stored 0.6109 rad becomes about 35.0 degrees.
    Place[] places = new Place[data.getCount()];
    for (int i = 0; i < places.length; i++) {
      data.moveToPosition(i);
      places[i] = new Place(
          data.getInt(data.getColumnIndex(GeoProvider.Columns._ID)),
          data.getString(data.getColumnIndex(GeoProvider.Columns.NAME)),
          data.getString(data.getColumnIndex(GeoProvider.Columns.CATEGORY)),
          data.getInt(data.getColumnIndex(GeoProvider.Columns.DATE_INT)),
          data.getInt(data.getColumnIndex(GeoProvider.Columns.RATING_INT)),
          new LatLng(Math.toDegrees(data.getDouble(data.getColumnIndex(GeoProvider.Columns.LAT_RAD))),
              Math.toDegrees(data.getDouble(data.getColumnIndex(GeoProvider.Columns.LNG_RAD)))));
    }
    // The places go into the controller's main marker group, and refresh then redraws the map.
    mGoogleMapController.getMapMarkers().addPlaces(MapMarkers.MAIN_MARKERS, places);
    mGoogleMapController.refresh();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The settings may have changed meanwhile; LocationClientFragment drops its request on pause.
    mGoogleMapController.refresh();
    // A new request is made only while the origin follows the sensor; a pinned origin gets none.
    if (mMapState.followSensor) {
      mGoogleMapController.requestLocationUpdates();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The states are saved on every pause, and apply() writes them without blocking.
    SharedPreferences.Editor editor = AppPreferences.getSharedPreferences(this).edit();
    AppPreferences.putMapStateToPreferences(editor, mMapState);
    AppPreferences.putSearchStateToPreferences(editor, mSearchState);
    AppPreferences.putGeneralStateToPreferences(editor, mGeneralState);
    editor.apply();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The constructors in onCreate read these entries back.
    mMapState.putState(outState);
    mSearchState.putState(outState);
    mGeneralState.putState(outState);
  }

  @Override
  public GoogleMapController getGoogleMapController() {
    return mGoogleMapController;
  }

  @Override
  public void onLocationChanged(Location location) {
    mGoogleMapController.onLocationChanged(location);
  }

  @Override
  public void changeCursor(int loaderId, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
    // Only the marker and search-list loaders can be re-queried; any other id, LOADER_CATEGORY
    // included, throws IllegalArgumentException.
    switch (loaderId) {
    case LOADER_MARKERS:
    case LOADER_SEARCH_LIST:
      mGeoCursors.changeCursor(loaderId, uri, selection, selectionArgs, sortOrder);
      // The circle's radius is the search distance only when that filter is ticked, otherwise
      // zero; for example a distance of 2000 that is not ticked gives radius 0.
      mGoogleMapController.getMapMarkers().updateSearchCircle(new LatLng(mSearchState.baseLat, mSearchState.baseLng),
          mSearchState.distanceChecked ? mSearchState.distance : 0.0f);
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  @Override
  public Cursor loaderCursor(int loaderId) {
    return mGeoCursors.loaderCursor(loaderId);
  }

  @Override
  public Object pickObject(String tag) {
    // The live state objects are handed out by their NAME tags; GeneralState is not offered, and
    // any other tag gives null.
    if (MapState.NAME.equals(tag)) {
      return mMapState;
    } else if (SearchState.NAME.equals(tag)) {
      return mSearchState;
    }
    return null;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_act, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.action_search:
      // The search and create dialogs both open at the current origin.
      GeoSearchDialogFragment search = GeoSearchDialogFragment.newInstance(mMapState.latitude, mMapState.longitude,
          GeoSearchDialogFragment.TYPE_MAIN_ACTIVITY);
      search.setCancelable(true);
      search.show(getFragmentManager(), "GeoSearchDialogFragment");
      return true;
    case R.id.action_create:
      GeoCreateDialogFragment create = GeoCreateDialogFragment.newInstance(mMapState.latitude, mMapState.longitude);
      create.setCancelable(true);
      create.show(getFragmentManager(), "GeoCreateDialogFragment");
      return true;
    case R.id.action_my_location:
      // Updates are requested again before moving to the sensor location, which un-pins the
      // origin.
      mGoogleMapController.requestLocationUpdates();
      mGoogleMapController.moveToSensorLocation();
      return true;
    case R.id.action_find_place:
      showFindPlaceDialog();
      return true;
    case R.id.action_list:
      // The map and search states go into one bundle, which GeoActivity receives as a snapshot
      // under the extra key.
      Bundle state = new Bundle();
      mMapState.putState(state);
      mSearchState.putState(state);
      Intent intent = new Intent(this, GeoActivity.class);
      intent.putExtra("jp.gr.java_conf.yamato.android.mylocations.DATA_GEO_STATE", state);
      startActivity(intent);
      return true;
    case R.id.action_settings:
      startActivity(new Intent(this, MainPreferenceActivity.class));
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  private void showFindPlaceDialog() {
    // The field starts with the last searched name; the name is saved only on OK, before the
    // search runs, so it is kept even when nothing is found.
    final EditText edName = new EditText(this);
    edName.setText(mGeneralState.searchLocationName);
    new MessageDialog(this, MessageDialog.YES_NO, R.string._ok_, R.string._cancel_, R.string._cancel_)
    .setTitle(R.string.title_find_place)
    .setView(edName)
    .setOnClickListener(new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
          mGeneralState.searchLocationName = edName.getText().toString();
          findPlace(mGeneralState.searchLocationName);
        }
      }
    })
    .show();
  }

  /**
   * Looks the name up within a box around the origin and offers the addresses found. A blank name
   * looks nothing up.
   */
  private void findPlace(String name) {
    // trim() makes a name of only spaces count as blank; getText().toString() never gives null
    // here.
    if (name.trim().length() == 0) {
      return;
    }
    LatLng origin = new LatLng(mMapState.latitude, mMapState.longitude);
    // The corners are the origin offset by minus and plus FIND_HALF_SIZE (10000 m) on both axes.
    LatLng lowerLeft = LocationTools.newSphericalLatLng(origin, -FIND_HALF_SIZE, -FIND_HALF_SIZE);
    LatLng upperRight = LocationTools.newSphericalLatLng(origin, FIND_HALF_SIZE, FIND_HALF_SIZE);
    GeocoderTask task = new GeocoderTask();
    task.setPosition(name, lowerLeft.latitude, lowerLeft.longitude, upperRight.latitude, upperRight.longitude);
    // The geocoder's options come from the default shared preferences.
    task.setOptionsFromSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this));
    task.setOnTaskFinishedListener(new BackgroundTaskFragment.OnTaskFinishedListener<List<SimpleAddress>>() {
      @Override
      public void onTaskFinished(List<SimpleAddress> result) {
        // The Android geocoder answers null when it fails.
        if (result != null) {
          showFoundPlaces(result);
        }
      }
    });
    task.start(getFragmentManager(), "geocoder-find-task");
  }

  private void showFoundPlaces(final List<SimpleAddress> addresses) {
    // The items keep the order of the addresses, so the dialog's which index picks the matching
    // address.
    CharSequence[] items = new CharSequence[addresses.size()];
    for (int i = 0; i < items.length; i++) {
      items[i] = addresses.get(i).address;
    }
    new ItemsDialog(this, R.string.title_find_place, items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        SimpleAddress picked = addresses.get(which);
        // Updates are removed first so that a later sensor fix does not replace the picked place;
        // addresses without coordinates do nothing.
        if (picked.hasCoordinates) {
          mGoogleMapController.removeLocationUpdates();
          mGoogleMapController.updateMyLocation(picked.latitude, picked.longitude, 0.0f);
        }
      }
    }).show();
  }
}
