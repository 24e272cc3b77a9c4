// Stand-in for Firebase platform info's DefaultUserAgentPublisher (shrunk to n9.b_2): the user agent made
// from the registered library versions and the global registrar.
package n9;

import java.util.Set;

public class b_2 {
    public final Set libraryVersions;
    public final c_2 registrar;

    public b_2(Set libraryVersions, c_2 registrar) {
        this.libraryVersions = libraryVersions;
        this.registrar = registrar;
    }
}
