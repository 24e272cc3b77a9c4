package app.fetch;

/**
 * Opens the stream of one resource, named by a uri or an asset path.
 */
public interface StreamFetcher {
}
