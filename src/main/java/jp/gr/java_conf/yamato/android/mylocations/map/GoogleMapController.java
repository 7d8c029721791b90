/*
 * Connects a GoogleMap to the shared MapState, the SearchState and the location fragment. The
 * constructor registers the gesture and camera listeners, builds a MapMarkers from the stored
 * origin and search circle, jumps the camera there without animation, then applies preferences
 * through refresh. Long clicks, origin drags and sensor fixes all end in updateMyLocation, which
 * writes position and accuracy back into MapState before moving the origin marker and animating
 * the camera. Dragging a place marker asks for confirmation, then either stores the new
 * coordinates through the ContentAccessor or redraws everything so the marker returns to its
 * stored place.
 */
package jp.gr.java_conf.yamato.android.mylocations.map;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import jp.gr.java_conf.yamato.android.mylocations.LocationClientFragment;
import jp.gr.java_conf.yamato.android.mylocations.MainActivity;
import jp.gr.java_conf.yamato.android.mylocations.R;
import jp.gr.java_conf.yamato.android.mylocations.dialog.DialogManager;
import jp.gr.java_conf.yamato.android.mylocations.dialog.GeoInformationDialog;
import jp.gr.java_conf.yamato.android.mylocations.dialog.MessageDialog;
import jp.gr.java_conf.yamato.android.mylocations.provider.ContentAccessor;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.SearchState;

public class GoogleMapController {

	private Activity mActivity;
	private MapState mMapState;
	private SearchState mSearchState;
	private LocationClientFragment mLocationClientFragment;
	private GoogleMap mGoogleMap;
	private MapMarkers mMapMarkers;

	private ContentAccessor mContentAccessor;
	private DialogManager mDialogManager;
	
	/**
	 * Set only by the map-loaded callback and never cleared, so it stays true for the lifetime of
	 * this controller.
	 */
	private boolean isMapLoaded = false;
	
	private OnMapLoadedCallback mOnMapLoadedCallback = new OnMapLoadedCallback() {
		
		@Override
		public void onMapLoaded() {
			isMapLoaded = true;
		}
	};
	
	private OnMapLongClickListener mOnMapLongClickListener = new OnMapLongClickListener() {
		
		@Override
		public void onMapLongClick(LatLng point) {
			// A long click picks a manual origin, so sensor following and updates stop first;
			// otherwise the next fix would overwrite it. Accuracy 0 shrinks the origin circle to
			// nothing.
			mMapState.followSensor = false;
			mLocationClientFragment.removeLocationUpdates();
			updateMyLocation(point, 0.0f);
		}
	};
	
	private OnMarkerClickListener mOnMarkerClickListener = new OnMarkerClickListener() {
		
		@Override
		public boolean onMarkerClick(Marker marker) {
			// Returning true for the origin marker consumes the click, so no default handling runs
			// for it. Other markers open their info window here, and false lets the default
			// behaviour continue.
			boolean retval = false;
			if (mMapMarkers.isOriginMarker(marker) == false) {
				marker.showInfoWindow();
			} else {
				retval = true;
			}
			return retval;
		}
	};
	
	private OnCameraChangeListener mOnCameraChangeListener = new OnCameraChangeListener() {
		
		@Override
		public void onCameraChange(CameraPosition position) {
			// Remembered so that later moveToOrigin calls reuse the zoom the user last chose.
			mMapState.zoom = position.zoom;
		}
	};
	
	private OnMarkerDragListener mOnMarkerDragListener = new OnMarkerDragListener() {

		@Override
		public void onMarkerDragStart(Marker marker) {
			mMapState.followSensor = false;
			// The accuracy circle would stay at the old centre while the marker moves, so it is
			// hidden during the drag.
			mMapMarkers.setOriginCircleRadius(0.0f);
		}

		@Override
		public void onMarkerDrag(Marker marker) {
		}

		@Override
		public void onMarkerDragEnd(final Marker marker) {
			mMapState.followSensor = false;
			if (mMapMarkers.isOriginMarker(marker)) {
				updateMyLocation(marker.getPosition(), 0.0f);
			} else {
				// The marker has already moved on screen. Yes stores the new position, while No,
				// or Cancel through the cancel listener below, calls refresh, which redraws all
				// markers from their stored places.
				MessageDialog dialog = new MessageDialog(mDialogManager, MessageDialog.YES_NO, R.string.title_move, R.string.msg_confirm_move, R.string._yes_, R.string._no_, R.string._cancel_, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							int geoId = mMapMarkers.getGeoId(marker);
							// A geoId of -1 means the marker is not in the registry, so there is
							// no row to update and the map is redrawn instead.
							if (geoId >= 0) {
								LatLng pos = marker.getPosition();
								ContentValues values = new ContentValues();
								// Coordinates are stored in radians; for example, 35.0 degrees
								// becomes about 0.6109.
								values.put(GeoProvider.Columns.LAT_RAD, Math.toRadians(pos.latitude));
								values.put(GeoProvider.Columns.LNG_RAD, Math.toRadians(pos.longitude));
								mContentAccessor.update(GeoProvider.URI_LOCATIONS, values, "_id=?", new String[] {String.valueOf(geoId)});
							} else {
								refresh();
							}
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							refresh();
							break;
						}
					}
				});
				dialog.base().setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						refresh();
					}
				});
				dialog.show();
			}
		}
	};
	
	private OnInfoWindowClickListener mOnInfoWindowClickListener = new OnInfoWindowClickListener() {
		
		@Override
		public void onInfoWindowClick(Marker marker) {
			int geoId = mMapMarkers.getGeoId(marker);
			if (geoId >= 0) {
				// The loader cursor is searched for the row with this id; the dialog opens only
				// when a position is found.
				Cursor data = mContentAccessor.loaderCursor(MainActivity.LOADER_MARKERS);
				int pos = GeoProviderTools.searchPositionFromId(data, geoId);
				if (pos >= 0) {
					GeoInformationDialog dialog = new GeoInformationDialog(mActivity, mDialogManager, data, pos, false);
					dialog.show();
				}
			}
		}
	};
	
	
	// Constructor
	
	public GoogleMapController(Activity activity, MapState mapState, SearchState searchState, LocationClientFragment lcFragment, GoogleMap googleMap) {
		mActivity = activity;
		// The activity must implement both DialogManager and ContentAccessor, or these casts throw
		// ClassCastException.
		mDialogManager = (DialogManager)activity;
		mContentAccessor = (ContentAccessor)activity;
		
		mMapState = mapState;
		mSearchState = searchState;
		mLocationClientFragment = lcFragment;
		mGoogleMap = googleMap;
		
		// init must come first because refresh uses the MapMarkers that init creates.
		init();
		refresh();
	}
	
	private void init() {
		mGoogleMap.setOnMapLoadedCallback(mOnMapLoadedCallback);
		mGoogleMap.setOnMapLongClickListener(mOnMapLongClickListener);
		mGoogleMap.setOnMarkerClickListener(mOnMarkerClickListener);
		mGoogleMap.setOnMarkerDragListener(mOnMarkerDragListener);
		mGoogleMap.setOnCameraChangeListener(mOnCameraChangeListener);
		mGoogleMap.setOnInfoWindowClickListener(mOnInfoWindowClickListener);
		
		mMapMarkers = new MapMarkers(mActivity, mGoogleMap);
		mMapMarkers.init(
			new LatLng(mMapState.latitude, mMapState.longitude), MapMarkers.CIRCLE_TYPE_ACCURACY, mMapState.accuracy,
			new LatLng(mSearchState.baseLat, mSearchState.baseLng), MapMarkers.CIRCLE_TYPE_DISTANCE, mSearchState.distance, mSearchState.distanceChecked);
		mMapMarkers.moveToOrigin(mMapState.zoom, false);
	}
	
	/**
	 * Re-reads display preferences and redraws all overlays. A missing or unrecognised map-type
	 * value gives MAP_TYPE_NORMAL, and values are compared literally.
	 */
	public void refresh() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
		String mapTypePreference = sp.getString(mActivity.getString(R.string.pref_key_maptype), null);
		int mapType = GoogleMap.MAP_TYPE_NORMAL;
		if (mapTypePreference != null) {
			if (mapTypePreference.equals("satelite")) {
				mapType = GoogleMap.MAP_TYPE_SATELLITE;
			} else if (mapTypePreference.equals("hybrid")) {
				mapType = GoogleMap.MAP_TYPE_HYBRID;
			} else if (mapTypePreference.equals("terrain")) {
				mapType = GoogleMap.MAP_TYPE_TERRAIN;
			}
		}
		mGoogleMap.setMapType(mapType);
		
		boolean traffic = sp.getBoolean(mActivity.getString(R.string.pref_key_traffic), false);
		mGoogleMap.setTrafficEnabled(traffic);
		
		boolean rotate = sp.getBoolean(mActivity.getString(R.string.pref_key_rotate), false);
		mGoogleMap.getUiSettings().setRotateGesturesEnabled(rotate);
		
		boolean tilt = sp.getBoolean(mActivity.getString(R.string.pref_key_tilt), false);
		mGoogleMap.getUiSettings().setTiltGesturesEnabled(tilt);
		
		mMapMarkers.refresh();
	}
	
	public boolean isMapLoaded() {
		return isMapLoaded;
	}
	
	public GoogleMap getGoogleMap() {
		return mGoogleMap;
	}
	
	public MapMarkers getMapMarkers() {
		return mMapMarkers;
	}
	
	/**
	 * Sets followSensor so that onLocationChanged starts applying fixes.
	 */
	public void requestLocationUpdates() {
		mMapState.followSensor = true;
		mLocationClientFragment.requestLocationUpdates();
	}
	
	public void removeLocationUpdates() {
		mMapState.followSensor = false;
		mLocationClientFragment.removeLocationUpdates();
	}
	
	/**
	 * The fix applied is the fragment's last location, not the argument. It is applied only while
	 * followSensor is set.
	 */
	public void onLocationChanged(Location location) {
		Location last = mLocationClientFragment.getLastLocation();
		if (last != null && mMapState.followSensor) {
			updateMyLocation(last);
		}
	}
	
	/**
	 * Applies the last known fix whatever followSensor says, and leaves that flag unchanged.
	 */
	public void moveToSensorLocation() {
		Location last = mLocationClientFragment.getLastLocation();
		if (last != null) {
			updateMyLocation(last);
		}
	}
	
	public void updateMyLocation(Location location) {
		updateMyLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
	}
	
	public void updateMyLocation(double latitude, double longitude, float accuracy) {
		updateMyLocation(new LatLng(latitude, longitude), accuracy);
	}
	
	/**
	 * Central update path: MapState is written first so the new origin survives redraws, then the
	 * marker and circle move, and the camera animates at the remembered zoom.
	 */
	public void updateMyLocation(LatLng present, float accuracy) {
		mMapState.latitude = present.latitude;
		mMapState.longitude = present.longitude;
		mMapState.accuracy = accuracy;
		mMapMarkers.updateOrigin(present, accuracy);
		mMapMarkers.moveToOrigin(mMapState.zoom, true);
	}
}
