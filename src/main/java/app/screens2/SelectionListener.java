package app.screens2;

/**
 * A list screen whose filter or selection bar reports the picked item.
 */
public interface SelectionListener extends OnItemPickedListener {
}
