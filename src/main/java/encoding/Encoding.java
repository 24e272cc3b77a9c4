package encoding;

/**
 * How an event's payload bytes are encoded, by name (for example "proto"); stored with each event.
 */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }
}
