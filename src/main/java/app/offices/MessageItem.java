/*
 * Wraps one string key; placeholder list rows such as no_offices_item use it.
 */
package app.offices;

public final class MessageItem {
    public final String key;

    public MessageItem(String str) {
        this.key = str;
    }
}
