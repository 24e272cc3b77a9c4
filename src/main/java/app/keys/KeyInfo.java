package app.keys;

import java.io.Serializable;

/**
 * The result of an e-token key operation: an error code of ErrorMessages (0 is no error) and the
 * server's message, if any.
 */
public final class KeyInfo implements Serializable {

    public int type;
    public String message;

    public KeyInfo(int type) {
        this.type = type;
    }

    /**
     * The localized text of the code.
     */
    public final String getDefaultText() {
        return new ErrorMessages(type).getMessage();
    }
}
