/*
 * Three public, non-final int identifiers, named as view tag keys for fragment views.
 */
package app.fragment.tags;

public abstract class ViewTags {
    public static int fragment_container_view_tag = 2131296877;
    public static int special_effects_controller_view_tag = 2131297666;
    public static int visible_removing_fragment_view_tag = 2131297844;
}
