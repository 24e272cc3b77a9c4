package validation;

import app.camera.CameraOpener;
import app.qrscan.PayKey;
import app.time.TimeSource;

/**
 * Whether an e-token key can compute codes now (PCTransactionFixer): an ErrorMessages code, 0 when
 * it can; and the corrected e-token clock, in seconds, the codes' time windows are read from.
 */
public final class KeyValidator {

    public static final TimeSource clock = CameraOpener.clock;

    private KeyValidator() {
    }

    /**
     * 14 when there is no key, 22 when it has not been opened with its password (its secret parts
     * are not in the crypto cache), else 0.
     */
    public static int validate(PayKey key) {
        if (key == null) {
            return 14;
        }
        if (!key.verifyPrimary()) {
            return 22;
        }
        return 0;
    }
}
