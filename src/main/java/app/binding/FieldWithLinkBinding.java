package app.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * An included row of a field value followed by a "more" link; its root is a LinearLayout.
 */
public final class FieldWithLinkBinding {
    public final LinearLayout rootLayout;

    public FieldWithLinkBinding(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public static FieldWithLinkBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FieldWithLinkBinding((LinearLayout) rootView);
    }
}
