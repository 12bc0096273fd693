// Stand-in for Google Play services (a host program on the device): only the members this app calls.
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceBuffer {
    private final List<Place> places;

    PlaceBuffer(List<Place> places) {
        this.places = places;
    }

    public Place get(int index) {
        return places.get(index);
    }

    public CharSequence getAttributions() {
        return null;
    }
}
