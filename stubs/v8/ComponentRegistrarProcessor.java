// Stand-in for Firebase components' ComponentRegistrarProcessor under the shrinker's name v8.ComponentRegistrarProcessor: turns a
// registrar into its components (processRegistrar is c).
package v8;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentRegistrarProcessor {
    List c(ComponentRegistrar registrar);
}
