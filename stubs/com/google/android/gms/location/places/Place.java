// Stand-in for Google Play services (a host program on the device): only the members this app calls.
package com.google.android.gms.location.places;

public class Place {
    private final CharSequence name;
    private final CharSequence address;

    Place(CharSequence name, CharSequence address) {
        this.name = name;
        this.address = address;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }
}
