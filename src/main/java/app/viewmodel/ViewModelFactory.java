/*
 * Builds view models by finding the requested class among InitializerEntry objects and running the
 * matching initializer with creation extras.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.util.Checks;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final InitializerEntry[] initializers;

    public ViewModelFactory(InitializerEntry... initializers) {
        Checks.checkParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    /**
     * All entries are scanned without stopping, so if several share a class the last one's result
     * is kept; no match, or a result that is not a ViewModel, ends in IllegalArgumentException.
     */
    public final ViewModel n(Class modelClass, MutableCreationExtras extras) {
        var initializers = this.initializers;
        ViewModel viewModel = null;
        for (var initializer : initializers) {
            if (Checks.areEqual(initializer.viewModelClass, modelClass)) {
                Object object = initializer.initializer.invoke(extras);
                viewModel = object instanceof ViewModel ? (ViewModel) object : null;
            }
        }
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }

    /**
     * Creates the view model with empty creation extras.
     */
    @Override
    public final ViewModel create(Class modelClass) {
        return n(modelClass, new MutableCreationExtras());
    }
}
