package androidx.appcompat.widget;

import android.view.View;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

/**
 * The views of one row or screen layout, in the order its binding code looks them up: the root
 * first, then the children; d_3 is a second name of d. classId tells the layouts apart. Screens
 * that keep a list filter here use the same fields for its values.
 */
public final class y_2 {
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

    public y_2(Object b, Object c, Object d, Object e, Object f, Object g, int classId) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.d_3 = d;
        this.classId = classId;
    }

    private static View require(View rootView, int id) {
        View view = ViewUtils.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    /** A turnover row: c is the incoming and d the outgoing amount. */
    public static y_2 c(View rootView) {
        return new y_2(rootView, require(rootView, ViewIds.credit), require(rootView, ViewIds.debit),
                null, null, null, 11);
    }

    /**
     * A totals header of a statement day: c credit, d its national-currency equivalent, e the date,
     * f debit, g its equivalent.
     */
    public static y_2 e(View rootView) {
        return new y_2(rootView, require(rootView, ViewIds.credit), require(rootView, ViewIds.creditNat),
                require(rootView, ViewIds.date), require(rootView, ViewIds.debit), require(rootView, ViewIds.debitNat), 12);
    }

    /**
     * An attachment row: c its icon, d the part with the name (the first view of the row), e the
     * file name, f the actions shown for a selected row.
     */
    public static y_2 d(View rootView) {
        return new y_2(rootView, require(rootView, ViewIds.icon_attachment), require(rootView, ViewIds.attachment_layout),
                require(rootView, ViewIds.attachment_name), require(rootView, ViewIds.actions_container), null, 13);
    }
}
