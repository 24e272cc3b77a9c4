/*
 * Pairs a view model class with the function ViewModelFactory calls to build it; every entry gets
 * the same function h0_2.b.
 */
package app.viewmodel;

import androidx.lifecycle.h0_2;

import kotlin.jvm.functions.Function1;

public final class InitializerEntry {
    public final Function1 initializer;

    public final Class viewModelClass;

    public InitializerEntry(Class viewModelClass) {
        Function1 initializer = h0_2.b;
        this.viewModelClass = viewModelClass;
        this.initializer = initializer;
    }
}
