package androidx.fragment.app;

import android.view.View;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

/**
 * The views of one row or screen layout, in the order its binding code looks them up: the root
 * first, then the children; d_3 is a second name of d. classId tells the layouts apart. Screens
 * that keep a list filter here use the same fields for its values.
 */
public final class g_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object d_3;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object j;
    public final int classId;

    public g_2(Object b, Object c, Object d, Object e, Object f, int classId, int variant) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.d_3 = d;
        this.classId = classId;
    }

    /**
     * An account row of an account card: c the account name, d its balance, e the available
     * balance, f the restrictions icon.
     */
    public g_2(View rootView) {
        this(rootView, require(rootView, ViewIds.account_name), require(rootView, ViewIds.amount),
                require(rootView, ViewIds.available_balance), require(rootView, ViewIds.icon_restrictions), 12, 0);
    }

    private static View require(View rootView, int id) {
        View view = ViewUtils.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
