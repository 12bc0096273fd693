/*
 * Feeds Google Places autocomplete suggestions into an auto-complete text field. The Filter from
 * getFilter calls getPredictions on a worker thread, which blocks on a Places request made with
 * the stored client, bounds and filter. publishResults then swaps the result into marrayList,
 * which getCount and getItem read in place of ArrayAdapter's own list. A connected client must be
 * set before typing, or every lookup yields an empty list.
 */
package dcs.raj.infoniqtaxitaxiuser.common;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutoComplete> implements Filterable
{
    private static final String TAG = "PlaceArrayAdapter";
    /**
     * Only publishResults replaces this list, so getCount and getItem always see one whole result
     * set.
     */
    private ArrayList<PlaceAutoComplete> marrayList = new ArrayList<>();
    private GoogleApiClient mgoogleApiClient;
    private LatLngBounds mbounds;
    private AutocompleteFilter mautocompleteFilter;


    public PlaceArrayAdapter(Context context, int res, LatLngBounds bounds, AutocompleteFilter autocompleteFilter) {
        super(context, res);
        mbounds = bounds;
        mautocompleteFilter = autocompleteFilter;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        // A null or not-yet-connected client is stored as null, which makes getPredictions return
        // null; call this again once the client connects.
        if (googleApiClient == null || !googleApiClient.isConnected()) {

            mgoogleApiClient = null;
        } else {

            mgoogleApiClient = googleApiClient;
        }
    }

    @Override
    public int getCount() {
        return marrayList.size();
    }

    @Override
    public PlaceAutoComplete getItem(int position) {
        return marrayList.get(position);
    }

    /*
           * Fetches autocomplete predictions for the constraint from the Places API*/
    private ArrayList<PlaceAutoComplete> getPredictions(CharSequence constraint)
    {
        ArrayList<PlaceAutoComplete> resultList = null;
        if (mgoogleApiClient != null) {

            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi.getAutocompletePredictions(mgoogleApiClient, constraint.toString(),
                            mbounds, mautocompleteFilter);
            // Blocks the filter's worker thread for up to 60 seconds, so this method must not run
            // on the main thread.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess())
            {
                // The buffer is released on failure too, and returning null makes performFiltering
                // leave the results empty.
                autocompletePredictions.release();
                return null;
            }

            Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
            // Each prediction's id and description go into a PlaceAutoComplete, so the list stays
            // usable after the buffer is released below.
            resultList = new ArrayList<>(autocompletePredictions.getCount());
            while (iterator.hasNext()) {

                AutocompletePrediction prediction = iterator.next();

                resultList.add(new PlaceAutoComplete(prediction.getPlaceId(), prediction.getDescription()));
            }
            // Buffer release
            autocompletePredictions.release();

        }
        return resultList;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults results = new FilterResults();
                // A null constraint leaves count 0 and values null, which publishResults turns
                // into an empty list.
                if (constraint != null) {
                    // Worker thread: the list the adapter shows changes only in publishResults
                    ArrayList<PlaceAutoComplete> predictions = getPredictions(constraint);
                    // Assign the data to the FilterResults
                    if (predictions != null) {

                        results.values = predictions;
                        results.count = predictions.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Null values become a fresh empty list, so getCount never reads a null list.
                marrayList = results != null && results.values != null
                        ? (ArrayList<PlaceAutoComplete>) results.values : new ArrayList<PlaceAutoComplete>();
                // A non-empty result redraws the list; an empty one marks the data as no longer
                // valid.
                if (results != null && results.count > 0)
                {
                    notifyDataSetChanged();
                }
                else
                {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    public class PlaceAutoComplete {

        public CharSequence placeId;
        public CharSequence description;
        public PlaceAutoComplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        /**
         * ArrayAdapter shows this text in each row, and the Filter's default result conversion
         * puts it into the text field when a row is picked.
         */
        @Override
        public String toString() {
            return description.toString();
        }
    }

}
