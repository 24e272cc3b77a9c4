package app.geometry;

import com.google.zxing.ResultPoint;

/**
 * A point found while scanning a code, with its coordinates open as fields. It is a zxing
 * ResultPoint, so the scanner's viewfinder can show it among the possible result points.
 */
public final class FloatPoint extends ResultPoint {
    public final float x;
    public final float y;

    public FloatPoint(float x, float y) {
        super(x, y);
        this.x = x;
        this.y = y;
    }
}
