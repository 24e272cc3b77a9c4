/*
 * Holds a single mutable static int identifier under its view tree name.
 */
package app.viewmodel;

public abstract class ViewTreeIds {
    public static int view_tree_view_model_store_owner = 2131297841;
}
