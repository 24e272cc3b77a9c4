// Stand-in for Firebase components (com.google.firebase.components.ComponentFactory): builds a component
// from its container.
package v8;

import com.google.firebase.components.ComponentContainer;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
