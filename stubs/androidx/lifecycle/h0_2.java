// Stand-in for lifecycle 2.5's saved-state-handles initializer (SavedStateHandleSupport's savedStateHandlesVM
// lambda, internal to the library and not in lifecycle 2.3.1 that the app builds with), which the shrinker had
// named androidx.lifecycle.h0_2: app.viewmodel.InitializerEntry hands it to every entry it makes.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class h0_2 implements Function1 {
    public static final h0_2 b = new h0_2();

    /** Makes the view model that keeps one SavedStateHandle per key, whatever the creation extras. */
    @Override
    public Object invoke(Object extras) {
        return new SavedStateHandlesViewModel();
    }

    /** The view model that keeps one SavedStateHandle per key. */
    public static final class SavedStateHandlesViewModel extends ViewModel {
        public final Map<String, SavedStateHandle> handles = new LinkedHashMap<>();
    }
}
