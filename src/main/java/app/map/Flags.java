/*
 * Holds four public mutable boolean flags, each false until a caller sets it.
 */
package app.map;

public final class Flags {
    public boolean isVisible;
    public boolean isRefreshing;
    public boolean isSelected;
    public boolean isAnimated;
}
