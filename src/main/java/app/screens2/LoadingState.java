/*
 * Two-value loading flag that lacks the EMPTY value of LoadState.
 */
package app.screens2;

public enum LoadingState {
    LOADING,
    READY
}
