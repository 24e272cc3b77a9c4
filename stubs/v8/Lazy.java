// Stand-in for Firebase components' Lazy (com.google.firebase.components.Lazy, in the shrinker's package v8): a value
// made once, on the first get().
package v8;

import java.util.function.Supplier;

public class Lazy {
    private Supplier supplier;
    private Object value;

    public Lazy(Supplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
