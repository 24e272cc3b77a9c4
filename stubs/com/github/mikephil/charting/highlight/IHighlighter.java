/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: it keeps what the app gives it and draws nothing. */
package com.github.mikephil.charting.highlight;

/** Finds the value a touch at (x, y) picks. */
public interface IHighlighter {
    Highlight getHighlight(float x, float y);
}
