package androidx.appcompat.widget;

import android.view.View;

/**
 * The views of one row or screen layout, in the order its binding code looks them up: the root
 * first, then the children. d_3 is a second name of d. classId tells the layouts apart.
 */
public final class y_2 {
    public View b;
    public View c;
    public View d;
    public View d_3;
    public View e;
    public View f;
    public View g;
    public View h;
    public final int classId;

    public y_2(View b, View c, View d, View e, View f, View g, int classId) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.d_3 = d;
        this.classId = classId;
    }
}
