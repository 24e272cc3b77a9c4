/*
 * Abstract ConstraintLayout base implementing ContentType; its constructor passes a null Context
 * to the superclass.
 */
package widget;

import androidx.constraintlayout.widget.ConstraintLayout;

import content.ContentType;

public abstract class BaseConstraintView extends ConstraintLayout implements ContentType {
    public static final int ZERO = 0;

    protected BaseConstraintView() {
        super(null);
    }
}
