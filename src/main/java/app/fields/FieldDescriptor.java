/*
 * Immutable holder of a form field's name, value and required flag, each set once in the
 * constructor.
 */
package app.fields;

public final class FieldDescriptor {
    public final String name;

    public final String value;

    public final boolean required;

    public FieldDescriptor(String name, String value, boolean required) {
        this.name = name;
        this.value = value;
        this.required = required;
    }
}
