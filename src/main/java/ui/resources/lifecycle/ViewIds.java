/*
 * Holds a single non-final static view resource ID.
 */
package ui.resources.lifecycle;

public abstract class ViewIds {
    public static int view_tree_lifecycle_owner = 2131297838;
}
