package app.location;

import app.api.ListenerRegistration;

/**
 * Carries location updates to one registered listener.
 */
public final class LocationListenerTransport {
    public final ListenerRegistration registration;

    public LocationListenerTransport(ListenerRegistration registration) {
        this.registration = registration;
    }
}
