// Stand-in for Firebase platform info's DefaultUserAgentPublisher (in the shrinker's package n9): the user agent made
// from the registered library versions and the global registrar.
package n9;

import java.util.Set;

public class DefaultUserAgentPublisher {
    public final Set libraryVersions;
    public final c_2 registrar;

    public DefaultUserAgentPublisher(Set libraryVersions, c_2 registrar) {
        this.libraryVersions = libraryVersions;
        this.registrar = registrar;
    }
}
