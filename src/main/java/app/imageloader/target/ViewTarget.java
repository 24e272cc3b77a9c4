/*
 * Connects an image request to an ImageView. The request is stored in a view tag, and size
 * callbacks wait on a pre-draw listener until the view has a usable size. Placeholder, error and
 * loaded images are shown through showResource, which also tracks any Animatable so start and stop
 * calls reach it. showResource casts this to ImageViewTarget, so each instance must be one.
 */
package app.imageloader.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.camera.CameraOpener;
import app.imageloader.request.ImageRequest;
import app.imageloader.request.SizeReadyCallback;
import app.imageloader.util.PreDrawListener;

import java.util.ArrayList;

public abstract class ViewTarget extends BaseTarget {
    public Animatable animatable;
    /**
     * The tag key is Glide's id for custom view targets, so this view tag slot holds the request.
     */
    public static final int tagKey = com.bumptech.glide.R.id.glide_custom_view_target_tag;
    public final View view;
    public final TargetSizeTracker sizeTracker;

    public ViewTarget(ImageView imageView) {
        CameraOpener.requireView(imageView);
        this.view = imageView;
        this.sizeTracker = new TargetSizeTracker(imageView);
    }

    @Override
    public final void showPlaceholder(Drawable drawable) {
        // Clearing first resets the tracked animatable to null without stopping it; stopping
        // happens only in stopAnimation and clearImage.
        showResource(null);
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public final void stopAnimation() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public final void removeCallback(SizeCallback sizeCallback) {
        // A removed callback is no longer notified by the pending size pass.
        this.sizeTracker.callbacks.remove(sizeCallback);
    }

    // Reports the size at once when it is known, otherwise waits for the next pre-draw pass
    @Override
    public final void addCallback(SizeCallback sizeCallback) {
        TargetSizeTracker targetSizeTracker = this.sizeTracker;
        int width = targetSizeTracker.getWidth();
        int height = targetSizeTracker.getHeight();
        boolean sizeKnown = true;
        // A positive size or Integer.MIN_VALUE counts as known. Width 300 with height 0 therefore
        // defers, while 300 by 200 reports at once.
        boolean widthKnown = width > 0 || width == Integer.MIN_VALUE;
        if (!widthKnown || !(height > 0 || height == Integer.MIN_VALUE)) {
            sizeKnown = false;
        }
        if (sizeKnown) {
            ((SizeReadyCallback) sizeCallback).onSizeReady(width, height);
            return;
        }
        ArrayList arrayList = targetSizeTracker.callbacks;
        // A callback added twice is stored once and notified once.
        if (!arrayList.contains(sizeCallback)) {
            arrayList.add(sizeCallback);
        }
        // At most one pre-draw listener is registered per tracker, however many callbacks wait on
        // it.
        if (targetSizeTracker.preDrawListener == null) {
            ViewTreeObserver viewTreeObserver = targetSizeTracker.view.getViewTreeObserver();
            PreDrawListener preDrawListener = new PreDrawListener(targetSizeTracker);
            targetSizeTracker.preDrawListener = preDrawListener;
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public final void setRequest(SizeReadyCallback sizeReadyCallback) {
        // The tag lives on the view, so any target on the same view finds this request. getRequest
        // throws if the stored object is not an ImageRequest.
        this.view.setTag(tagKey, sizeReadyCallback);
    }

    @Override
    public final void showError(Drawable drawable) {
        showResource(null);
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public final ImageRequest getRequest() {
        Object tag = this.view.getTag(tagKey);
        if (tag == null) {
            return null;
        }
        if (tag instanceof ImageRequest) {
            return (ImageRequest) tag;
        }
        // Any other object under this key means the slot was overwritten, so this fails loudly
        // instead of returning null.
        throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
    }

    @Override
    public final void clearImage(Drawable drawable) {
        TargetSizeTracker targetSizeTracker = this.sizeTracker;
        ViewTreeObserver viewTreeObserver = targetSizeTracker.view.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws if modified, so removal is skipped
        // then.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(targetSizeTracker.preDrawListener);
        }
        // Resetting the listener lets the next addCallback register a fresh one. Clearing
        // callbacks stops waiters from getting a size after the clear.
        targetSizeTracker.preDrawListener = null;
        targetSizeTracker.callbacks.clear();
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
        showResource(null);
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public final void setResource(Object resource) {
        showResource(resource);
    }

    @Override
    public final void startAnimation() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.start();
        }
    }

    // View type 0 shows bitmaps, any other type shows drawables
    public final void showResource(Object resource) {
        // The resource must match the view type, a Bitmap for 0 and a Drawable otherwise, or the
        // cast throws. A null resource blanks the view.
        int i = ((ImageViewTarget) this).viewType;
        View view = this.view;
        switch (i) {
            case 0:
                ((ImageView) view).setImageBitmap((Bitmap) resource);
                break;
            default:
                ((ImageView) view).setImageDrawable((Drawable) resource);
                break;
        }
        // An animated resource starts on display and is kept for startAnimation and stopAnimation;
        // any other resource clears that reference.
        if (resource instanceof Animatable) {
            Animatable animatable = (Animatable) resource;
            this.animatable = animatable;
            animatable.start();
            return;
        }
        this.animatable = null;
    }

    /**
     * Gives the same text as toString.
     */
    public final String describe() {
        return "Target for: " + this.view;
    }

    public final String toString() {
        return "Target for: " + this.view;
    }
}
