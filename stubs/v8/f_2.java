// Stand-in for Firebase components' ComponentFactory under the shrinker's name v8.f_2 (create is d).
package v8;

import com.google.firebase.components.ComponentContainer;

public interface f_2 {
    Object d(ComponentContainer container);
}
