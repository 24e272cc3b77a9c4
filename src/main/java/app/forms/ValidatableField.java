package app.forms;

/**
 * A field view that redraws itself from its model when the model asks for it; refreshIfNeeded
 * tells whether it did.
 */
public interface ValidatableField {
    boolean refreshIfNeeded();
}
