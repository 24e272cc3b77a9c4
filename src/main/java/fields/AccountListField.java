package fields;

/**
 * A mask character and the characters it accepts, as the input mask reads them.
 */
public final class AccountListField {

    public final char character;
    public final String characterSet;

    public AccountListField(char character, String characterSet) {
        this.character = character;
        this.characterSet = characterSet;
    }
}
