// Stand-in for Google Play services (a host program on the device): the app only declares one.
package com.google.android.gms.location;

public class LocationRequest {
}
