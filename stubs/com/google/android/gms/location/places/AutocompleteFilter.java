// Stand-in for Google Play services (a host program on the device): the app only passes one along.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
