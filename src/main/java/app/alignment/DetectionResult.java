package app.alignment;

import com.google.zxing.ResultPoint;

/**
 * An alignment pattern found in a QR code: its centre and the estimated size of one module there.
 */
public final class DetectionResult extends ResultPoint {
    public final float estimatedModuleSize;

    public DetectionResult(float x, float y, float estimatedModuleSize) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
    }

    /** Whether a centre at row i, column j with the given module size is this same pattern. */
    public boolean aboutEquals(float moduleSize, float i, float j) {
        if (Math.abs(i - getY()) <= moduleSize && Math.abs(j - getX()) <= moduleSize) {
            float moduleSizeDiff = Math.abs(moduleSize - estimatedModuleSize);
            return moduleSizeDiff <= 1.0f || moduleSizeDiff <= estimatedModuleSize;
        }
        return false;
    }

    /** The average of this pattern and a new sighting of it. */
    public DetectionResult combineEstimate(float i, float j, float newModuleSize) {
        return new DetectionResult((getX() + j) / 2.0f, (getY() + i) / 2.0f, (estimatedModuleSize + newModuleSize) / 2.0f);
    }
}
