package core;

/**
 * A mask character and the characters it stands for.
 */
public final class DictionaryField2 {

    public final char first;
    public final String second;

    public DictionaryField2(char first, String second) {
        this.first = first;
        this.second = second;
    }
}
