package app.resources2;

import com.valritix.mbcphone.R;

/**
 * Holds one int ID per animation resource, read by name and set from the generated R. The class is
 * abstract and never instantiated. Fields are not final, so they are read at run time.
 */
public abstract class AnimIds {
    public static int rotate_show = R.anim.rotate_show;
    public static int scale_up = R.anim.scale_up;
}
