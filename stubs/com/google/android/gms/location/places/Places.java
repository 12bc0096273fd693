// Stand-in for Google Play services (a host program on the device): only the members this app calls.
// Suggestions and place details are handed on to the device's Geocoder; a suggestion's place id
// names the address the geocoder gave for it.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class Places {
    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    public static class GeoDataApi {
        private final Map<String, Place> known = new ConcurrentHashMap<>();

        /**
         * Unlike Google Play services, where the bounds bias the predictions and the filter
         * narrows them, this stub ignores both and offers at most five Geocoder matches for the
         * query.
         */
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
                final GoogleApiClient client, final String query, LatLngBounds bounds, AutocompleteFilter filter) {
            return new PendingResult<>(new Callable<AutocompletePredictionBuffer>() {
                @Override
                public AutocompletePredictionBuffer call() {
                    List<AutocompletePrediction> predictions = new ArrayList<>();
                    try {
                        for (Address address : new Geocoder(client.getContext()).getFromLocationName(query, 5)) {
                            String description = describe(address);
                            String placeId = address.getLatitude() + "," + address.getLongitude();
                            known.put(placeId, new Place(address.getFeatureName() != null ? address.getFeatureName() : description, description));
                            predictions.add(new AutocompletePrediction(placeId, description));
                        }
                    } catch (IOException e) {
                        return new AutocompletePredictionBuffer(new Status(false), predictions);
                    }
                    return new AutocompletePredictionBuffer(new Status(true), predictions);
                }
            });
        }

        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
            return new PendingResult<>(new Callable<PlaceBuffer>() {
                @Override
                public PlaceBuffer call() {
                    List<Place> places = new ArrayList<>();
                    for (String placeId : placeIds) {
                        if (known.containsKey(placeId)) {
                            places.add(known.get(placeId));
                        }
                    }
                    return new PlaceBuffer(Collections.unmodifiableList(places));
                }
            });
        }

        public Place place(String placeId) {
            return placeId == null ? null : known.get(placeId);
        }

        /** An address as a suggestion shows it: its address lines joined by ", ". */
        public static String describe(Address address) {
            StringBuilder description = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (i > 0) {
                    description.append(", ");
                }
                description.append(address.getAddressLine(i));
            }
            return description.length() > 0 ? description.toString() : address.getFeatureName();
        }
    }
}
