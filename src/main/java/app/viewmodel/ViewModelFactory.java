package app.viewmodel;

import androidx.lifecycle.n0_2;
import androidx.lifecycle.p0_2;

import app.util.Checks;

/**
 * Creates a view model by looking up the entry registered for the requested class.
 */
public final class ViewModelFactory implements p0_2 {
    public final InitializerEntry[] initializers;

    public ViewModelFactory(InitializerEntry... initializers) {
        Checks.checkParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    /**
     * Every entry is scanned, so a later entry for the same class overrides an earlier one. A
     * match whose result is not an n0_2 leaves the result null.
     */
    @Override
    public final n0_2 n(Class modelClass, MutableCreationExtras extras) {
        var initializers = this.initializers;
        n0_2 viewModel = null;
        for (var initializer : initializers) {
            if (Checks.areEqual(initializer.viewModelClass, modelClass)) {
                Object object = initializer.initializer.invoke(extras);
                viewModel = object instanceof n0_2 ? (n0_2) object : null;
            }
        }
        // Raised both when no entry matches the class and when the matching initializer returns
        // something other than an n0_2.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }
}
