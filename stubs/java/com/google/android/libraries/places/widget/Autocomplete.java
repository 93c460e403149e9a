// Stand-in for the Google Places SDK's autocomplete (see api.Places): the Intent it builds names
// the search; the place picked comes back in the result Intent's extras place_id, place_name,
// place_address, place_latitude and place_longitude.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    public static final String ACTION = "com.google.android.libraries.places.AUTOCOMPLETE";

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra("place_id"), intent.getStringExtra("place_name"),
                intent.getStringExtra("place_address"),
                new LatLng(intent.getDoubleExtra("place_latitude", 0), intent.getDoubleExtra("place_longitude", 0)));
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;

        /**
         * The fields are ignored; the SDK returns only the fields asked for.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
        }

        public Intent build(Context context) {
            return new Intent(ACTION).putExtra("mode", mode.name());
        }
    }
}
