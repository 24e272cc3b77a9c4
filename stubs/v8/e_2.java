// Stand-in for Firebase components' ComponentRegistrarProcessor under the shrinker's name v8.e_2: turns a
// registrar into its components (processRegistrar is c).
package v8;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface e_2 {
    List c(ComponentRegistrar registrar);
}
