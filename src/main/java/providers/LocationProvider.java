package providers;

/**
 * A source of the device location for GeolocationManager. Requests are made from the manager's
 * worker thread; the provider hands each location to the manager's callback.
 */
public interface LocationProvider {

    /** Asks for one location. */
    void requestSingleUpdate();

    /** Asks for locations until removeUpdates. */
    void requestUpdates();

    void removeUpdates();
}
