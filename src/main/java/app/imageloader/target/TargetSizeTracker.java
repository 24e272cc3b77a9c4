package app.imageloader.target;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.imageloader.request.SizeReadyCallback;
import app.imageloader.util.PreDrawListener;

/**
 * Finds the size a view will have and tells the waiting callbacks once it is known. A size is known when it is
 * positive or Integer.MIN_VALUE (wrap content: the image's own size).
 */
public final class TargetSizeTracker {
    public final View view;
    public final ArrayList callbacks = new ArrayList();
    public PreDrawListener preDrawListener;

    public TargetSizeTracker(View view) {
        this.view = view;
    }

    public int getWidth() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return size(view.getWidth(), params != null ? params.width : 0, view.getPaddingLeft() + view.getPaddingRight());
    }

    public int getHeight() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return size(view.getHeight(), params != null ? params.height : 0, view.getPaddingTop() + view.getPaddingBottom());
    }

    private int size(int viewSize, int paramSize, int padding) {
        int fromParams = paramSize - padding;
        if (fromParams > 0) {
            return fromParams;
        }
        if (view.isLayoutRequested()) {
            return 0;
        }
        int fromView = viewSize - padding;
        if (fromView > 0) {
            return fromView;
        }
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return Integer.MIN_VALUE;
        }
        return 0;
    }

    private static boolean known(int size) {
        return size > 0 || size == Integer.MIN_VALUE;
    }

    /** Called before each draw: once both sides are known, every waiting callback gets them and the listener goes. */
    public void checkSize() {
        if (callbacks.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (!known(width) || !known(height)) {
            return;
        }
        for (Object callback : new ArrayList(callbacks)) {
            ((SizeReadyCallback) callback).onSizeReady(width, height);
        }
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        preDrawListener = null;
        callbacks.clear();
    }
}
