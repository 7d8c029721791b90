/* Stand-in for the Google Maps Android API (not served by any registry here): only what this app calls. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Holds one GoogleMap; its view is an empty one, since nothing is drawn. */
public class MapFragment extends Fragment {
  private final GoogleMap mMap = new GoogleMap();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new View(getActivity());
  }

  public GoogleMap getMap() {
    return mMap;
  }
}
