// Stand-in for Firebase components (com.google.firebase.components.ComponentRegistrar): a library's list of
// the components it registers.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
