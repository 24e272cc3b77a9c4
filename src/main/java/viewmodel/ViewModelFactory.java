/*
 * Factory that returns a new StoreViewModel for every request, whatever class is asked for.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public final ViewModel create(Class cls) {
        return new StoreViewModel();
    }
}
