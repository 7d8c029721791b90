/*
 * Immutable record of one stored place: its id, name and category, its date and rating as stored
 * integers, and a LatLng position. The constructor fills in missing text, and toString writes
 * every field on one line.
 */
package jp.gr.java_conf.yamato.android.mylocations.map;

import com.google.android.gms.maps.model.LatLng;

public class Place {

  private final int mGeoId;
  private final String mName;
  private final String mCategory;
  private final int mDateInt;
  private final int mRatingInt;
  private final LatLng mLatLng;

  public Place(int id, String name, String category, int dateInt, int ratingInt, LatLng latLng) {
    mGeoId = id;
    // A null or empty name becomes the id in brackets, so id 42 gives "[42]" and getName never
    // returns null or an empty string.
    if (name != null && name.length() != 0) {
      mName = name;
    } else {
      mName = "[" + String.valueOf(id) + "]";
    }
    // A null category is stored as an empty string, so getCategory never returns null.
    if (category != null && category.length() != 0) {
      mCategory = category;
    } else {
      mCategory = "";
    }
    mDateInt = dateInt;
    mRatingInt = ratingInt;
    mLatLng = latLng;
  }

  public int getGeoId() {
    return mGeoId;
  }

  public String getName() {
    return mName;
  }

  public String getCategory() {
    return mCategory;
  }

  public int getDateInt() {
    return mDateInt;
  }

  public int getRatingInt() {
    return mRatingInt;
  }

  public LatLng getLatLng() {
    return mLatLng;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("id=").append(mGeoId);
    builder.append(", name=").append(mName);
    builder.append(", category=").append(mCategory);
    builder.append(", dateInt=").append(mDateInt);
    builder.append(", ratingInt=").append(mRatingInt);
    builder.append(", (lat, lng)=(").append(mLatLng.latitude).append(", ").append(mLatLng.longitude);
    builder.append(")");

    return builder.toString();
  }

}
