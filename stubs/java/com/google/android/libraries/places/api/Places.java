// Stand-in for the Google Places SDK, which can't be used here (only 6.x is served and it fails
// aapt): initialize and createClient do nothing; the autocomplete screen is the Intent that
// widget.Autocomplete builds.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    public static void initialize(Context context, String apiKey) {
    }

    public static void createClient(Context context) {
    }
}
