/*
 * Callback with a single method that receives the picked item as a string.
 */
package app.screens2;

public interface OnItemPickedListener {
    void onItemPicked(String item);
}
