package app.pincode;

/**
 * The PIN screen (PinCodeFragment) as the PIN presenter sees it.
 */
public interface PinCodeCallbacks {
}
