/*
 * Pairs a fixed code with a mutable selected flag, which is false until set.
 */
package app.ui.list;

public final class SelectableItem {

    public final String code;
    public boolean selected;

    public SelectableItem(String code) {
        this.code = code;
    }
}
