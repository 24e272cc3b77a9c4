package app.bank.response;

/**
 * One registration in a type 25 PickerFactory's lists: a decoder that takes data of class a and
 * gives a resource of class b.
 */
public final class DecoderEntry {
    public final Class a;
    public final Class b;

    public DecoderEntry(Class dataClass, Class resourceClass) {
        a = dataClass;
        b = resourceClass;
    }
}
