// Stand-in for TouchImageView's double-tap zoom animation, DoubleTapZoom (com.ortiz.touchview, a zoomable image view; no registry here
// serves it), under the package name the app's code imports it from. The stand-in view zooms nothing, so neither does this.
package db;

import com.ortiz.touchview.TouchImageView;

/** Posted on the view to animate a double-tap zoom to targetZoom around (focusX, focusY). */
public final class DoubleTapZoom implements Runnable {

    public DoubleTapZoom(TouchImageView view, float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
    }

    @Override
    public void run() {
    }
}
