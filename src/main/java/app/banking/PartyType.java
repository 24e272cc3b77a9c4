/*
 * Two party choices: ours or another.
 */
package app.banking;

public enum PartyType {
    OUR,
    OTHER
}
