/*
 * Creates editable creation extras by copying every entry of the given extras' map into its own
 * map, starting empty by default.
 */
package app.viewmodel;

import app.util.Checks;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
        this(EmptyCreationExtras.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        Checks.checkParameter(initialExtras, "initialExtras");
        this.map.putAll(initialExtras.map);
    }
}
