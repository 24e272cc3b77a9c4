/*
 * Pairs a resolution with its display label; toString returns only the label, so any text
 * rendering of an option shows it.
 */
package app.dradavik;

public final class ResolutionOption {
    public final ResolutionType resolution;
    public final String label;

    public ResolutionOption(ResolutionType resolution, String label) {
        this.resolution = resolution;
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
