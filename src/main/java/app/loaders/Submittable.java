package app.loaders;

/**
 * Receives the item the user chose.
 */
public interface Submittable {
    void submit(Object t);
}
