package unnamed;

import android.location.Location;

/**
 * A location fix as LoginStateChecker.requestLocation hands it out. Its id names the place by
 * its coordinates, "latitude,longitude", the form AppLocation.locationString has.
 */
public class LocationInfo {
    private final String id;

    public LocationInfo(Location location) {
        // Example: latitude 52.52 and longitude 13.405 give "52.52,13.405", in Java's default
        // double form.
        id = location.getLatitude() + "," + location.getLongitude();
    }

    public String getId() {
        return id;
    }
}
