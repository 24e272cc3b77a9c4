// Stand-in for Firebase encoders' ProtobufEncoder (in the shrinker's package j5; k is encode). The stand-in has no
// encoders, so encoding fails.
package j5;

import java.io.IOException;
import java.io.OutputStream;

public class ProtobufEncoder {
    public void k(Object value, OutputStream stream) throws IOException {
        throw new IOException("no encoder in the stand-in");
    }
}
