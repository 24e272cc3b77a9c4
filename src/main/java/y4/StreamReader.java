package y4;

import java.io.IOException;

/**
 * Reads the unsigned numbers of an image header from a stream, big-endian.
 */
public interface StreamReader {

    short readUInt8() throws IOException;

    int readUInt16() throws IOException;

    long skip(long count) throws IOException;
}
