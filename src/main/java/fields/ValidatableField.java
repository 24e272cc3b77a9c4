package fields;

/**
 * A field view that checks its own value; validate shows the field's error and tells whether the
 * value is acceptable.
 */
public interface ValidatableField {
    boolean validate();
}
