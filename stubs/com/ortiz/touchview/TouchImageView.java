// Stand-in for TouchImageView (com.ortiz.touchview, a zoomable image view; no registry here serves it):
// a plain image view that keeps the zoom settings the app's code reads and zooms nothing itself.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import db.Fling;
import db.ZoomMode;

public class TouchImageView extends AppCompatImageView {

    /** Whether zooming is on. */
    public boolean g = true;
    /** The app's double-tap listener, if any. */
    public GestureDetector.OnDoubleTapListener O;
    /** The current zoom state (NONE while idle). */
    public Object m = ZoomMode.NONE;
    /** The minimum zoom and the default double-tap zoom. */
    public float p = 1f;
    public float t = 3f;
    /** The running fling, if any. */
    public Fling y;
    private float doubleTapScale;
    private float currentZoom = 1f;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getDoubleTapScale() {
        return doubleTapScale;
    }

    public void setDoubleTapScale(float doubleTapScale) {
        this.doubleTapScale = doubleTapScale;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /** Sets the zoom state of the view. */
    public static void e(TouchImageView view, Object state) {
        view.m = state;
    }
}
