/*
 * Per-request status; PagedListFragment moves requests between LOADING and READY.
 */
package app.screens2;

public enum LoadState {
    EMPTY,
    LOADING,
    READY
}
