// Stand-in for Google Play services (a host program on the device): reads the place a picker's
// result intent names.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;

public class PlacePicker {
    public static final String EXTRA_PLACE_ID = "place_id";
    public static final String EXTRA_ATTRIBUTIONS = "third_party_attributions";

    public static Place getPlace(Intent intent, Context context) {
        return Places.GeoDataApi.place(intent.getStringExtra(EXTRA_PLACE_ID));
    }

    public static CharSequence getAttributions(Intent intent) {
        return intent.getCharSequenceExtra(EXTRA_ATTRIBUTIONS);
    }
}
