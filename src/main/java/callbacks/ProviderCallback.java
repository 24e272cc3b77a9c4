package callbacks;

import app.keys.ErrorHandler;
import app.keys.ErrorMessages;

import com.valritix.mbcphone.elbetor.keys.FenbeRenProvider;

/**
 * Kind 27 gets the result of a key provider's background revalidation of its key: a failed check
 * marks the provider's key as failed and passes the message on; success changes nothing.
 */
public final class ProviderCallback implements ErrorHandler {
    public final int kind;
    public final Object target;

    public ProviderCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleError(ErrorMessages error) {
        if (kind == 27) {
            ((FenbeRenProvider) target).onMessage(error.getMessage());
        }
    }

    @Override
    public void onCancel() {
    }
}
