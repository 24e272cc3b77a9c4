package app.imageloader.request;

/**
 * An image load tied to a target view; clear stops it and releases what it holds.
 */
public interface ImageRequest {
    void clear();
}
