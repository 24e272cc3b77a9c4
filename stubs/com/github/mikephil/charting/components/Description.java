/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: it keeps what the app gives it and draws nothing. */
package com.github.mikephil.charting.components;

/** The chart's description text. */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
