package android.support.v4.media;

import android.view.View;

/**
 * The views of one row or screen layout, in the order its binding code looks them up: the root
 * first, then the children; d_3 is a second name of d. classId tells the layouts apart. Screens
 * that keep a list filter here use the same fields for its values.
 */
public final class d_2 {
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

    public d_2(Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object j, int classId) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.j = j;
        this.d_3 = d;
        this.classId = classId;
    }

    /** A document list filter over the given document types (kept in c). */
    public d_2(Object documentTypes) {
        this.c = documentTypes;
        this.classId = 0;
    }

    /** The root view of a row. */
    public final View b() {
        return (View) b;
    }
}
