// Stand-in for Firebase components' ComponentRegistrarProcessor, in the shrinker's package v8: turns a
// registrar into its components (processRegistrar is c).
package v8;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentRegistrarProcessor {
    List c(ComponentRegistrar registrar);
}
