// Stand-in for Firebase encoders' data encoder (shrunk to j5.b_2; k is encode). The stand-in has no
// encoders, so encoding fails.
package j5;

import java.io.IOException;
import java.io.OutputStream;

public class b_2 {
    public void k(Object value, OutputStream stream) throws IOException {
        throw new IOException("no encoder in the stand-in");
    }
}
