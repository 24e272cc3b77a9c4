package androidx.appcompat.widget;

/**
 * The views of one row or screen layout, in the order its binding code looks them up: the root
 * first, then the children; d_3 is a second name of d. classId tells the layouts apart. Screens
 * that keep a list filter here use the same fields for its values.
 */
public final class k3_2 {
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

    public k3_2(Object b, Object c, Object d, Object e, Object f, Object g, Object h, int classId) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.d_3 = d;
        this.classId = classId;
    }

    /**
     * The main page's fullscreen banners (classId 0): b is the container they are shown in; the
     * banner views, list and timer are set when the banners are shown.
     */
    public k3_2(Object b) {
        this.b = b;
        this.classId = 0;
    }
}
