package y4;

import java.io.IOException;

/**
 * The stream ended before the bytes a StreamReader was asked for.
 */
public final class EndOfStreamException extends IOException {

    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
