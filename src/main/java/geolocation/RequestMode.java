package geolocation;

/**
 * How a GeolocationManager asks for the location: one fix per request, or updates while the
 * screen is shown.
 */
public enum RequestMode {
    SINGLE_REQUESTS,
    LOCATION_TRACKING
}
