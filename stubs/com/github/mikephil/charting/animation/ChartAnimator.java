/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: it keeps what the app gives it and draws nothing. */
package com.github.mikephil.charting.animation;

/** The chart's animation; the stand-in shows the end state at once. */
public class ChartAnimator {
    private float phaseX = 1f;
    private float phaseY = 1f;

    public void animateXY(int durationMillisX, int durationMillisY) {
        phaseX = 1f;
        phaseY = 1f;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }
}
