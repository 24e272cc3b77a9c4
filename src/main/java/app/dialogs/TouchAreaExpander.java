/*
 * Runnable that enlarges a view's touchable area. When run, it takes the view's hit rectangle in
 * its parent, adds the stored offsets to each edge, and installs a TouchDelegate for the view on
 * the parent. Offsets are added as given, so a negative left or top moves that edge outward. The
 * bottom edge is always extended by 100 px.
 */
package app.dialogs;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * UI сущность расширения площади нажатия на view.
 */

public final class TouchAreaExpander implements Runnable {

    public final View view;

    public final int left;

    public final int top;

    public final int right;

    public final int bottom;

    public TouchAreaExpander(View view, int left, int top, int right) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        // fixed extension below the view
        this.bottom = 100;
    }

    @Override
    public final void run() {
        View view = this.view;

        // Without a View parent there is nothing to hold the delegate, so run does nothing.
        if (view.getParent() instanceof View) {
            final Rect  bounds = new Rect();

            // getHitRect reflects the current layout, so the result only makes sense once the view
            // has been laid out.
            view.getHitRect(bounds);
            bounds.left   += left;
            bounds.top    += top;
            bounds.right  += right;
            bounds.bottom += bottom;

            // A View holds a single touch delegate, so this replaces any delegate set earlier on
            // the parent.
            final TouchDelegate    delegate = new TouchDelegate(bounds, view);
            ((View)view.getParent()).setTouchDelegate(delegate);
        }
    }
}
