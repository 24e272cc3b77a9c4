package app.location;

/**
 * The remote location service a client sends its listener updates to.
 */
public interface LocationService {
    void sendUpdate(Object update);
}
