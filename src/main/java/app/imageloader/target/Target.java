package app.imageloader.target;

import android.graphics.drawable.Drawable;

import app.imageloader.request.ImageRequest;
import app.imageloader.request.SizeReadyCallback;

/**
 * Where a loaded image goes: the request kept on it, the size it asks for, and what it shows while loading,
 * on error and when cleared.
 */
public interface Target {
    void onDestroy();

    void showPlaceholder(Drawable drawable);

    void showError(Drawable drawable);

    void clearImage(Drawable drawable);

    void setResource(Object resource);

    void startAnimation();

    void stopAnimation();

    void addCallback(SizeCallback sizeCallback);

    void removeCallback(SizeCallback sizeCallback);

    void setRequest(SizeReadyCallback request);

    ImageRequest getRequest();
}
