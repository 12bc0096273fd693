/*
 * A Robolectric shadow of Geocoder that answers from a shared in-memory list, so place names typed
 * in tests resolve to fixed coordinates. seed adds an address in Coimbatore. getFromLocationName
 * matches by name, and getFromLocation returns seeded addresses within 1 km of a point, nearest
 * first. isPresent returns true, so code that checks for a geocoder goes on to use it.
 */
package dcs.raj.infoniqtaxitaxiuser;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.location.places.Places;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device's geocoder, answering from the addresses a test or the start seeds, as a device's would. */
@Implements(Geocoder.class)
public class SeededGeocoder {
    /**
     * A CopyOnWriteArrayList lets seeding and lookups run on different threads without locking.
     */
    static final List<Address> seeded = new CopyOnWriteArrayList<>();

    public static void seed(String name, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setFeatureName(name);
        address.setAddressLine(0, name);
        address.setAddressLine(1, "Coimbatore");
        address.setAddressLine(2, "Tamil Nadu");
        address.setLocality("Coimbatore");
        address.setPostalCode("641001");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        seeded.add(address);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : seeded) {
            // A name matches if, trimmed and ignoring case, it appears inside the feature name;
            // for example, "station" finds "Central Station". Addresses are checked in seeding
            // order, and at most maxResults are kept.
            if (found.size() < maxResults && (address.getFeatureName().toLowerCase(Locale.US).contains(name.trim().toLowerCase(Locale.US))
                    || Places.GeoDataApi.describe(address).equalsIgnoreCase(name.trim()))) {
                found.add(address);
            }
        }
        return found;
    }

    /** The seeded address within 1 km of the point, nearest first. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : seeded) {
            // Only addresses strictly under 1000 m from the point count.
            if (distance(address, latitude, longitude) < 1000) {
                found.add(address);
            }
        }
        found.sort((a, b) -> Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude)));
        // subList caps the result at maxResults; when no address is in range, the list is empty.
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    private static double distance(Address address, double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), metres);
        return metres[0];
    }
}
