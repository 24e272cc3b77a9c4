package core;

/**
 * A mask character and the characters it stands for.
 */
public final class MaskCharacter {

    public final char first;
    public final String second;

    public MaskCharacter(char first, String second) {
        this.first = first;
        this.second = second;
    }
}
