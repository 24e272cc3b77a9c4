package app.fenberen;

/**
 * How far registering an ElbeTor key has got.
 */
public enum KeyRegisterState {
    EMPTY,
    IN_PROCESS,
    COMPLETE,
    FAILED
}
