package sheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet dialog that keeps whether it may be cancelled, so its accessibility delegate offers
 * the dismiss action only when it may.
 */
public class DismissableSheet extends BottomSheetDialog {
    public boolean cancelable = true;

    public DismissableSheet(Context context) {
        super(context);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }
}
