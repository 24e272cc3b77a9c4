// Stand-in for TouchImageView's fling animation, Fling (com.ortiz.touchview, a zoomable image view; no registry here serves it),
// under the package name the app's code imports it from. The stand-in view does not move its image, so the fling only
// keeps its scroller.
package db;

import android.widget.OverScroller;

import com.ortiz.touchview.TouchImageView;

/** Posted on the view to fling the image at the given velocity. */
public final class Fling implements Runnable {
    public final TouchImageView view;
    public final Scroller scroller;

    public Fling(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        this.scroller = new Scroller(new OverScroller(view.getContext()));
    }

    @Override
    public void run() {
    }

    /** Holds the OverScroller a running fling is stopped through. */
    public static final class Scroller {
        public final OverScroller overScroller;

        public Scroller(OverScroller overScroller) {
            this.overScroller = overScroller;
        }
    }
}
