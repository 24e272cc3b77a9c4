/*
 * ViewModel that owns a ValueArray store and exposes the shared ViewModelFactory instance used to
 * create it; onCleared runs when the owning scope is discarded and resets the store's size to
 * zero.
 */
package viewmodel;

import android.support.v4.media.session.e_2;

import androidx.lifecycle.ViewModel;

import collection.ValueArray;

public final class StoreViewModel extends ViewModel {
    public static final ViewModelFactory FACTORY = new ViewModelFactory();
    public final ValueArray store = new ValueArray();

    @Override
    public final void onCleared() {
        ValueArray store = this.store;
        int size = store.size;
        if (size > 0) {
            e_2.t(store.values[0]);
            throw null;
        }

        Object[] values = store.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        store.size = 0;
    }
}
