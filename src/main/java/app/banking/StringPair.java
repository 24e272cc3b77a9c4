/*
 * Mutable key and value strings, both null until set.
 */
package app.banking;

public final class StringPair {

    public String key;
    public String value;
}
