/*
 * Mutable entry for one section id. New items start enabled, and fixed items are skipped when
 * MenuItemCheckListener evicts one.
 */
package app.bottommenu;

public final class BottomMenuItem {
    public final String id;
    public final boolean fixed;
    public boolean checked;
    public boolean enabled;
    public boolean flagged;

    public BottomMenuItem(String id, boolean fixed) {
        this.id = id;
        this.fixed = fixed;
        this.enabled = true;
    }
}
