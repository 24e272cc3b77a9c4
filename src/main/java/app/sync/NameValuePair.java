package app.sync;

/**
 * A name with its value: a list section with its rows, a request attribute with its text, a
 * pair of results that travel together.
 */
public final class NameValuePair extends androidx.core.util.Pair<Object, Object> {
    public final Object name;
    public final Object value;

    public NameValuePair(Object name, Object value) {
        super(name, value);
        this.name = name;
        this.value = value;
    }
}
