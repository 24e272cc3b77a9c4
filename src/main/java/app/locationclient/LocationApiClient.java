package app.locationclient;

/**
 * The location API client that a location listener registration was made through.
 */
public interface LocationApiClient {
}
