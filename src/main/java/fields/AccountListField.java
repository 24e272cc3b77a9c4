package fields;

import app.mask.model.Notation;

/**
 * A mask character and the characters it accepts, as the input mask reads them; never optional.
 */
public final class AccountListField extends Notation {

    public AccountListField(char character, String characterSet) {
        super(character, characterSet, false);
    }
}
