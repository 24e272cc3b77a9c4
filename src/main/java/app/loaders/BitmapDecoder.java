package app.loaders;

/**
 * Turns the bytes of an image into the stream type it names.
 */
public interface BitmapDecoder {
    Class getStreamClass();

    Object openBytesStream(byte[] bytes);
}
