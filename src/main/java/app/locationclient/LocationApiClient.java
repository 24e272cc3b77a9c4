package app.locationclient;

/**
 * The location API client that a location listener registration was made through. Its stub is
 * the remote service calls are sent to.
 */
public interface LocationApiClient {
    Object getStub();
}
