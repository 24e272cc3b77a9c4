package app.resources2;

import com.valritix.mbcphone.R;

/**
 * Holds one int ID per menu resource, read by name and set from the generated R. The class is
 * abstract and never instantiated. Fields are not final, so they are read at run time.
 */
public abstract class RMenu {
    public static int search = R.menu.search;
    public static int single_action = R.menu.single_action;
    public static int two_actions = R.menu.two_actions;
}
