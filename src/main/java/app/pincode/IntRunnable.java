/*
 * Sends a dot count to the PIN screen: each kind calls updateDots on the handler's fragment with
 * count, and does nothing once authListener is null.
 */
package app.pincode;

public final class IntRunnable implements Runnable {
    public final int kind;
    public final int count;
    public final PinEntryHandler handler;

    public IntRunnable(PinEntryHandler pinEntryHandler, int count, int kind) {
        this.kind = kind;
        this.handler = pinEntryHandler;
        this.count = count;
    }

    public final void run() {
        int kind = this.kind;
        int count = this.count;
        PinEntryHandler pinEntryHandler = this.handler;
        switch (kind) {
            // Kind 0 and the default branch run identical code, so kind does not change the
            // outcome.
            case 0: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    ((PinCodeFragment) pinCodeCallbacks).updateDots(count);
                    return;
                }
                return;
            }
            default: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    ((PinCodeFragment) pinCodeCallbacks).updateDots(count);
                    return;
                }
                return;
            }
        }
    }
}
