/*
 * Subclass of TaggedHolder that only fixes its constructor argument to 15.
 */
package geometry;

import app.wrapper.TaggedHolder;

public final class LayoutBase extends TaggedHolder {
    public LayoutBase() {
        super(15);
    }
}
