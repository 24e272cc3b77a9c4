package app.bank.response;

/**
 * A key of PickerFactory's bucket map (type 16) that goes back to its pool once the map no longer
 * holds it.
 */
public interface PoolableKey {
    /**
     * Offers this key back to the pool it came from.
     */
    void a();
}
