package app.inject;

/**
 * Only selects the InjectorImpl constructor of its screen; never instantiated.
 */
public final class NewsDetailMarker {
    private NewsDetailMarker() {
    }
}
