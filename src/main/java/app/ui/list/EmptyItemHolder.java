package app.ui.list;

import androidx.recyclerview.widget.t1_2;

/**
 * Holder with no item view. The class is final and the constructor protected, so only code in
 * app.ui.list can create it.
 */
public final class EmptyItemHolder extends t1_2 {
    protected EmptyItemHolder(){
        super(null);
    }
}
