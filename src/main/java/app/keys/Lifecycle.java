/*
 * Pair of start and stop notifications that take no arguments and return nothing.
 */
package app.keys;

public interface Lifecycle {

    void onStart();
    void onStop();
}
