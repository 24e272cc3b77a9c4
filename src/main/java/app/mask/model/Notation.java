package app.mask.model;

/**
 * A custom mask character and the characters it accepts; an optional one may be left out.
 */
public class Notation {
    public final char character;
    public final String characterSet;
    public final boolean isOptional;

    public Notation(char character, String characterSet, boolean isOptional) {
        this.character = character;
        this.characterSet = characterSet;
        this.isOptional = isOptional;
    }
}
