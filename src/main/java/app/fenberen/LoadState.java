package app.fenberen;

/**
 * How far loading the ElbeTor keys has got.
 */
public enum LoadState {
    EMPTY,
    LOADING,
    READY,
    FAILED
}
