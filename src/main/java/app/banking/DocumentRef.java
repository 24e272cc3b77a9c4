/*
 * Plain mutable holder of a text, a number and a length; AccountGroup keeps one as its header.
 */
package app.banking;

public final class DocumentRef {

    public String text;
    public int number;
    public int length;

}
