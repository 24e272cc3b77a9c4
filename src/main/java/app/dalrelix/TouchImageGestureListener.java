/*
 * One gesture listener serving two targets, with the constructor choosing the mode. Mode 0 wraps a
 * RecyclerTouchListener and changes only single-tap-up. Mode 1 drives a TouchImageView: double-tap
 * zoom, fling scrolling, long-press and click handling. Every override switches on mode and hands
 * the other mode to SimpleOnGestureListener's default. In mode 1, taps are first offered to the
 * OnDoubleTapListener held by the view, when one is set. Fling animations are tracked on the view,
 * so each new fling can stop the previous one.
 */
package app.dalrelix;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.ortiz.touchview.TouchImageView;

import db.ZoomMode;
import db.DoubleTapZoom;
import db.Fling;

public final class TouchImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Object target;
    public final int mode;

    public TouchImageGestureListener(RecyclerTouchListener touchListener) {
        super();
        this.mode = 0;
        this.target = touchListener;
    }

    public TouchImageGestureListener(TouchImageView touchImageView) {
        super();
        this.mode = 1;
        this.target = touchImageView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        // Mode 1 handles the double tap only for a non-null event with the view's boolean flag
        // set. Otherwise it returns false.
        boolean atMinZoom = false;
        switch (this.mode) {
            case 1:
                if (motionEvent != null) {
                    TouchImageView touchImageView = (TouchImageView) this.target;
                    if (touchImageView.g) {
                        android.view.GestureDetector.OnDoubleTapListener onDoubleTapListener = touchImageView.O;
                        // The view's OnDoubleTapListener is told first. Its answer is returned
                        // only when the zoom state is not NONE, and then no zoom animation starts.
                        boolean onDoubleTap = onDoubleTapListener == null ? false : onDoubleTapListener.onDoubleTap(motionEvent);
                        if (touchImageView.m != ZoomMode.NONE) {
                            return onDoubleTap;
                        }
                        // A getDoubleTapScale of exactly 0.0 is replaced by another scale stored
                        // on the view.
                        float doubleTapScale = touchImageView.getDoubleTapScale() == 0.0f ? touchImageView.t : touchImageView.getDoubleTapScale();
                        float currentZoom = touchImageView.getCurrentZoom();
                        float minZoom = touchImageView.p;
                        // This is exact float equality, so a current zoom of 1.0001 against a
                        // minimum of 1.0 counts as zoomed in and animates back to 1.0.
                        if (currentZoom == minZoom) {
                            atMinZoom = true;
                        }
                        // Zoom in from the minimum zoom, otherwise zoom back out to it
                        touchImageView.postOnAnimation(new DoubleTapZoom(touchImageView, atMinZoom ? doubleTapScale : minZoom, motionEvent.getX(), motionEvent.getY(), false));
                        // Once the animation is posted, true is returned whatever the
                        // OnDoubleTapListener answered.
                        return true;
                    }
                }
                return false;
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        switch (this.mode) {
            case 1:
                android.view.GestureDetector.OnDoubleTapListener onDoubleTapListener = ((TouchImageView) this.target).O;
                if (onDoubleTapListener == null) {
                    return false;
                }
                return onDoubleTapListener.onDoubleTapEvent(motionEvent);
            default:
                return super.onDoubleTapEvent(motionEvent);
        }
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        switch (this.mode) {
            case 1:
                TouchImageView touchImageView = (TouchImageView) this.target;
                // A running fling has its view's zoom state set to NONE and its scroller
                // force-finished. The new fling is then posted and stored in the same field, so
                // the next fling can stop it in turn.
                Fling fling = touchImageView.y;
                if (fling != null) {
                    TouchImageView.e(fling.view, ZoomMode.NONE);
                    ((OverScroller) fling.scroller.overScroller).forceFinished(true);
                }
                // Velocities arrive in pixels per second as floats and are truncated to int here.
                Fling flingAnimation2 = new Fling(touchImageView, (int) velocityX, (int) velocityY);
                touchImageView.postOnAnimation(flingAnimation2);
                touchImageView.y = flingAnimation2;
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
            default:
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        }
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        switch (this.mode) {
            case 1:
                ((TouchImageView) this.target).performLongClick();
                return;
            default:
                super.onLongPress(motionEvent);
                return;
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (this.mode) {
            case 1:
                TouchImageView touchImageView = (TouchImageView) this.target;
                android.view.GestureDetector.OnDoubleTapListener onDoubleTapListener = touchImageView.O;
                Boolean bool = null;
                if (onDoubleTapListener != null) {
                    bool = Boolean.valueOf(onDoubleTapListener.onSingleTapConfirmed(motionEvent));
                }
                // With an OnDoubleTapListener set, its answer decides and no click is performed.
                // Without one, performClick runs and its result is returned.
                return bool == null ? touchImageView.performClick() : bool.booleanValue();
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                // Mode 0 claims every single-tap-up, so GestureDetector.onTouchEvent returns true
                // when a tap ends.
                return true;
            default:
                return super.onSingleTapUp(motionEvent);
        }
    }
}
