/*
 * An ImageView target whose viewType makes showResource set bitmaps for 0 and drawables otherwise.
 */
package app.imageloader.target;

import android.widget.ImageView;

public final class ImageViewTarget extends ViewTarget {
    public final int viewType;

    public ImageViewTarget(ImageView imageView, int value) {
        super(imageView);
        this.viewType = value;
    }
}
