/*
 * Owns the overlays drawn on the GoogleMap: a draggable origin marker with its circle, a
 * search-distance circle, and tagged groups of place markers that can be colour-coded. Geometry
 * and styling are kept in CircleProperties and the place groups, so refresh can call
 * GoogleMap.clear() and rebuild everything from them. The live Marker and Circle handles are
 * changed directly only once they exist. init must run before refresh, updateOrigin or the circle
 * setters, since they use the property objects it creates. Two registries link geo ids and markers
 * in both directions for callers' lookups.
 */
package jp.gr.java_conf.yamato.android.mylocations.map;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

import jp.gr.java_conf.yamato.android.mylocations.AppTools;
import jp.gr.java_conf.yamato.android.mylocations.R;
import jp.gr.java_conf.yamato.mytools.ObjectCounter;

/**
 * MapMarkers is wrapper class of other some functions of GoogleMap and
 * handle markers and circles and related functions of GoogleMap.
 */
public class MapMarkers {

	public static final String MAIN_MARKERS = "main_markers";
	/**
	 * Circle style selectors understood by setCircleProperties; any other value throws
	 * IllegalArgumentException.
	 */
	public static final int CIRCLE_TYPE_ACCURACY = 100;
	public static final int CIRCLE_TYPE_DISTANCE = 200;

	
	/**
	 * Holds circle state that outlives GoogleMap.clear(), so circles can be redrawn with the same
	 * centre, radius and style.
	 */
	private static class CircleProperties {
		LatLng center;
		float radius;
		int fillColor;
		int strokeColor;
		float strokeWidth;
	}

	private Activity mActivity;
	private GoogleMap mGoogleMap;
	private Marker mOriginMarker;
	private Circle mOriginCircle;
	private Circle mSearchCircle;
	
	/**
	 * Null until init runs; moveToOrigin does nothing while it is null.
	 */
	private LatLng mOriginLatLng;
	private CircleProperties mOriginCircleProps;
	private CircleProperties mSearchCircleProps;

	/**
	 * Places per tag, kept between refreshes; the markers drawn for each tag are stored beside
	 * them.
	 */
	private Map<String, Place[]> mPlaceGroup = new HashMap<String, Place[]>();
	private Map<String, Marker[]> mMarkerGroup = new HashMap<String, Marker[]>();
	
	/**
	 * Two-way registry between geo ids and markers. If two places share a geo id, the id lookup
	 * keeps the later marker, while both markers still map back to that id.
	 */
	private Map<Marker, Integer> mGeoIdMap = new HashMap<Marker, Integer>();
	private SparseArray<Marker> mMarkers = new SparseArray<Marker>();
	
	private static final int COLOR_CODING_NONE = 0;
	private static final int COLOR_CODING_CATEGORY = 1;
	private static final int COLOR_CODING_DATE = 2;
	private static final int COLOR_CODING_RATING = 3;
	
	/**
	 * Assigns a marker hue to each place by the rank of its category, date or rating. Rank 0 is
	 * red and the ranks step through the hue wheel.
	 */
	private class ColorIconPicker {
		private static final int BY_CATEGORY = 1;
		private static final int BY_DATE = 2;
		private static final int BY_RATING = 3;
		
		private Map<String, BitmapDescriptor> map = new HashMap<String, BitmapDescriptor>();
		private int type;
		
		/**
		 * The icon map is filled once, here, from the given places; an unknown type throws
		 * IllegalArgumentException.
		 */
		private ColorIconPicker(int type, Place[] places) {
			this.type = type;
			switch (type) {
			case BY_CATEGORY:
				setColorIconMapByCategory(places);
				break;
			case BY_DATE:
				setColorIconMapByDate(places);
				break;
			case BY_RATING:
				setColorIconMapByRating();
				break;
				default:
					throw new IllegalArgumentException();
			}
		}
		
		/**
		 * Keys are strings, so dates and ratings are converted with String.valueOf to match how
		 * the map was filled.
		 */
		private BitmapDescriptor pickIcon(Place place) {
			BitmapDescriptor icon = null;
			switch (type) {
			case BY_CATEGORY:
				icon = map.get(place.getCategory());
				break;
			case BY_DATE:
				icon = map.get(String.valueOf(place.getDateInt()));
				break;
			case BY_RATING:
				icon = map.get(String.valueOf(place.getRatingInt()));
				break;
			}
			return icon;
		}
		
		/**
		 * The most frequent category gets level 0. For example, counts {A:5, B:2} give A red and B
		 * orange. From rank 12 on, every category shares one hue.
		 */
		private void setColorIconMapByCategory(Place[] places) {
			ObjectCounter<String> oc = new ObjectCounter<String>();
			for (int i = 0; i < places.length; i++) {
				oc.countUp(places[i].getCategory());
			}
			List<ObjectCounter.Record<String>> ranking = oc.getSortedRecords(ObjectCounter.TYPE_DESCENDING_COUNT);
			for (int i = 0; i < ranking.size(); i++) {
				map.put(ranking.get(i).object, colorIcon(i));
			}
		}
		
		/**
		 * Dates are ordered as strings, and the greatest string gets level 0. This matches numeric
		 * order only when the values have the same number of digits; for example, "9" sorts above
		 * "10".
		 */
		private void setColorIconMapByDate(Place[] places) {
			NavigableSet<String> set = new TreeSet<String>();
			for (int i = 0; i < places.length; i++) {
				set.add(String.valueOf(places[i].getDateInt()));
			}
			int ptr = 0;
			for (Iterator<String> it = set.descendingIterator(); it.hasNext(); ptr++) {
				map.put(it.next(), colorIcon(ptr));
			}
		}
		
		/**
		 * Fixed mapping from rating to level: rating 0 is red and rating 10 is hue 300.
		 */
		private void setColorIconMapByRating() {
			for (int i = 0; i <= 10; i++) {
				map.put(String.valueOf(i), colorIcon(i));
			}
		}
		
		/**
		 * Maps a level to a hue: levels 0 to 11 each get their own hue, and every higher level
		 * gets 345.
		 */
		private BitmapDescriptor colorIcon(int level) {
			BitmapDescriptor icon = null;
			switch (level) {
			case 0:
				icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
				break;
			case 1:
				icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
				break;
			case 2:
				icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
				break;
			case 3:
				icon = BitmapDescriptorFactory.defaultMarker(90f);
				break;
			case 4:
				icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
				break;
			case 5:
				icon = BitmapDescriptorFactory.defaultMarker(150f);
				break;
			case 6:
				icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN);
				break;
			case 7:
				icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
				break;
			case 8:
				icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
				break;
			case 9:
				icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET);
				break;
			case 10:
				icon = BitmapDescriptorFactory.defaultMarker(300f);
				break;
			case 11:
				icon = BitmapDescriptorFactory.defaultMarker(330f);
				break;
				default:
					icon = BitmapDescriptorFactory.defaultMarker(345f);
			}
			return icon;
		}
	}
	
	
	public MapMarkers(Activity activity, GoogleMap googleMap) {
		mActivity = activity;
		mGoogleMap = googleMap;
	}

	
	/**
	 * When distance is unchecked the search circle gets radius 0, so it is drawn but covers
	 * nothing.
	 */
	public void init(LatLng originLatLng, int originCircleType, float originCircleRadius,
		LatLng searchBaseLatLng, int searchCircleType, float searchCircleRadius, boolean distanceChecked) {
		
		mOriginLatLng = originLatLng;
		mOriginCircleProps = new CircleProperties();
		mOriginCircleProps.center = originLatLng;
		mOriginCircleProps.radius = originCircleRadius;
		setCircleProperties(mOriginCircleProps, originCircleType);
		
		mSearchCircleProps = new CircleProperties();
		mSearchCircleProps.center = searchBaseLatLng;
		if (distanceChecked) {
			mSearchCircleProps.radius = searchCircleRadius;
		} else {
			mSearchCircleProps.radius = 0.0f;
		}
		setCircleProperties(mSearchCircleProps, searchCircleType);
	}
	
	/**
	 * Reads the marker preferences, then rebuilds every overlay; a missing or unrecognised
	 * colour-coding value means no colour coding.
	 */
	public void refresh() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
		boolean draggable = sp.getBoolean(mActivity.getString(R.string.pref_key_move), false);
		int colorCoding = COLOR_CODING_NONE;
		String colorCodingPreference = sp.getString(mActivity.getString(R.string.pref_key_color_coding), null);
		if (colorCodingPreference != null) {
			if (colorCodingPreference.equals("category")) {
				colorCoding = COLOR_CODING_CATEGORY;
			} else if (colorCodingPreference.equals("date")) {
				colorCoding = COLOR_CODING_DATE;
			} else if (colorCodingPreference.equals("rating")) {
				colorCoding = COLOR_CODING_RATING;
			}
		}
		
		// clear() removes every overlay, so the id registries are emptied too, before the origin,
		// the search circle and every place group are re-added from stored state.
		mGoogleMap.clear();
		unregisterAllMarkers();
		addOrigin();
		addSearchCircle();
		for (String tag : mPlaceGroup.keySet()) {
			addMarkers(tag, draggable, colorCoding);
		}
	}
	
	/**
	 * Always updates the stored props. The live marker and circle change only if both exist;
	 * otherwise the next refresh draws them from the props.
	 */
	public void updateOrigin(LatLng latLng, float radius) {
		mOriginLatLng = latLng;
		mOriginCircleProps.center = latLng;
		mOriginCircleProps.radius = radius;
		
		if (mOriginMarker != null && mOriginCircle != null) {
			mOriginMarker.setPosition(mOriginLatLng);
			mOriginCircle.setCenter(mOriginCircleProps.center);
			mOriginCircle.setRadius(mOriginCircleProps.radius);
		}
	}
	
	public void updateSearchCircle(LatLng latLng, float radius) {
		mSearchCircleProps.center = latLng;
		mSearchCircleProps.radius = radius;
		
		if (mSearchCircle != null) {
			mSearchCircle.setCenter(mSearchCircleProps.center);
			mSearchCircle.setRadius(mSearchCircleProps.radius);
		}
	}
	
	public void moveToOrigin(float zoom, boolean animate) {
		if (mOriginLatLng != null) {
			CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(mOriginLatLng, zoom);
			if (animate) {
				mGoogleMap.animateCamera(camera);
			} else {
				mGoogleMap.moveCamera(camera);
			}
		}
	}
	
	/** 
	 * Currently, this method doesn't refresh markers. 
	 */
	public void zoomToFitAll(String tag) {
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		Place[] places = mPlaceGroup.get(tag);
		if (places.length > 0) {
			for (int i = 0; i < places.length; i++) {
				boundsBuilder.include(places[i].getLatLng());
			}
			mGoogleMap.moveCamera(
				CameraUpdateFactory.newLatLngBounds(
					boundsBuilder.build(), 
					AppTools.dp2px(mActivity, 50.0f)
				)
			);
		}
	}
	
	public void setOriginCircleType(int type) {
		setCircleProperties(mOriginCircleProps, type);
		if (mOriginCircle != null) {
			mOriginCircle.setFillColor(mOriginCircleProps.fillColor);
			mOriginCircle.setStrokeColor(mOriginCircleProps.strokeColor);
			mOriginCircle.setStrokeWidth(mOriginCircleProps.strokeWidth);
		}
	}
	
	public void setSearchCircleType(int type) {
		setCircleProperties(mSearchCircleProps, type);
		if (mSearchCircle != null) {
			mSearchCircle.setFillColor(mSearchCircleProps.fillColor);
			mSearchCircle.setStrokeColor(mSearchCircleProps.strokeColor);
			mSearchCircle.setStrokeWidth(mSearchCircleProps.strokeWidth);
		}
	}
	
	public void setOriginCircleRadius(float radius) {
		mOriginCircleProps.radius = radius;
		if (mOriginCircle != null) {
			mOriginCircle.setRadius(mOriginCircleProps.radius);
		}
	}
	
	public void setSearchCircleRadius(float radius) {
		mSearchCircleProps.radius = radius;
		if (mSearchCircle != null) {
			mSearchCircle.setRadius(mSearchCircleProps.radius);
		}
	}
	
	/**
	 * Before the first refresh mOriginMarker is null, so this returns false.
	 */
	public boolean isOriginMarker(Marker marker) {
		return marker.equals(mOriginMarker);
	}
	
	/**
	 * Colours are ARGB. Accuracy gives a translucent red fill (alpha 0x33, about 20%) with no
	 * stroke; distance gives no fill and an opaque dark-blue stroke 2 px wide.
	 */
	private void setCircleProperties(CircleProperties c, int type) {
		switch (type) {
		case CIRCLE_TYPE_ACCURACY:
			c.fillColor = 0x33ff0000;
			c.strokeColor = 0x00000000;
			c.strokeWidth = 0.0f;
			break;
		case CIRCLE_TYPE_DISTANCE:
			c.fillColor = 0x00000000;
			c.strokeColor = 0xff00007f;
			c.strokeWidth = 2.0f;
			break;
			default:
				throw new IllegalArgumentException();
		}
	}
	
	private void addOrigin() {
		MarkerOptions markerOps = new MarkerOptions();
		// The origin marker is always draggable, whatever the move preference says; the anchor
		// centres the icon on the position.
		markerOps.draggable(true);
		markerOps.title(mActivity.getString(R.string._origin_));
		markerOps.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_current_position));
		markerOps.anchor(0.5f, 0.5f);
		markerOps.position(mOriginLatLng);
		mOriginMarker = mGoogleMap.addMarker(markerOps);
		
		CircleOptions circleOps = new CircleOptions();
		circleOps.center(mOriginCircleProps.center);
		circleOps.radius(mOriginCircleProps.radius);
		circleOps.fillColor(mOriginCircleProps.fillColor);
		circleOps.strokeColor(mOriginCircleProps.strokeColor);
		circleOps.strokeWidth(mOriginCircleProps.strokeWidth);
		mOriginCircle = mGoogleMap.addCircle(circleOps);
	}
	
	private void addSearchCircle() {
		CircleOptions circleOps = new CircleOptions();
		circleOps.center(mSearchCircleProps.center);
		circleOps.radius(mSearchCircleProps.radius);
		circleOps.fillColor(mSearchCircleProps.fillColor);
		circleOps.strokeColor(mSearchCircleProps.strokeColor);
		circleOps.strokeWidth(mSearchCircleProps.strokeWidth);
		mSearchCircle = mGoogleMap.addCircle(circleOps);
	}

	/**
	 * Replaces any earlier group with this tag; nothing is drawn until refresh or addMarkers runs.
	 */
	public void addPlaces(String tag, Place[] places) {
		mPlaceGroup.put(tag, places);
	}
	
	/**
	 * Returns -1 for any marker not in the registry, including the origin marker.
	 */
	public int getGeoId(Marker marker) {
		Integer geoId = mGeoIdMap.get(marker);
		return geoId != null ? geoId : -1;
	}
	
	public void addMarkers(String tag, boolean draggable, int colorCoding) {
		Place[] places = mPlaceGroup.get(tag);
		ColorIconPicker colorIcon = null;
		// Without places the switch falls to no colour coding; no colour coding, or an unknown
		// one, leaves colorIcon null, so every marker gets the default red icon.
		switch (places != null ? colorCoding : COLOR_CODING_NONE) {
		case COLOR_CODING_CATEGORY:
			colorIcon = new ColorIconPicker(ColorIconPicker.BY_CATEGORY, places);
			break;
		case COLOR_CODING_DATE:
			colorIcon = new ColorIconPicker(ColorIconPicker.BY_DATE, places);
			break;
		case COLOR_CODING_RATING:
			colorIcon = new ColorIconPicker(ColorIconPicker.BY_RATING, places);
			break;
		}
		// Each marker is registered under its place's geo id, and the tag's marker array is
		// replaced.
		if (places != null) {
			Marker[] markers = new Marker[places.length];
			for (int i = 0; i < markers.length; i++) {
				MarkerOptions markerOps = new MarkerOptions();
				markerOps.draggable(draggable);
				markerOps.title(places[i].getName());
				if (colorIcon != null) {
					markerOps.icon(colorIcon.pickIcon(places[i]));
				} else {
					markerOps.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
				}
				markerOps.position(places[i].getLatLng());
				markers[i] = mGoogleMap.addMarker(markerOps);
				registerMarker(places[i].getGeoId(), markers[i]);
			}
			mMarkerGroup.put(tag, markers);
		}
	}
	
	public Marker getMarker(int geoId) {
		return mMarkers.get(geoId);
	}
	
	private void registerMarker(Integer geoId, Marker marker) {
		mMarkers.put(geoId, marker);
		mGeoIdMap.put(marker, geoId);
	}
	
	private void unregisterAllMarkers() {
		mMarkers.clear();
		mGeoIdMap.clear();
	}
}
