/*
 * Wraps a subclass's content in a shared bottom-sheet frame and keeps the sheet's initial height
 * across recreation. onCreateView inflates the frame and puts the createContentView result into
 * its content container; onViewCreated restores the saved height, falls back to BY_CONTENT, then
 * attaches a DialogLayoutListener to the root.
 */
package account.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valritix.mbcphone.dialogs.DialogLayoutListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public abstract class BaseBottomSheet extends BottomSheetDialogFragment {
    public SheetHeight initialHeight;

    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(LayoutIds.fragment_bottomsheet, viewGroup, false);
        ViewGroup content = (ViewGroup) root.findViewById(ViewIds.content);
        View contentView = createContentView(layoutInflater, content, bundle);
        // Clears whatever the frame layout placed in the container, so only the subclass view
        // remains.
        content.removeAllViews();
        content.addView(contentView);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("INITIAL_HEIGHT", this.initialHeight);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // A value saved by onSaveInstanceState overrides one set before the sheet was shown.
        if (bundle != null) {
            this.initialHeight = (SheetHeight) bundle.getSerializable("INITIAL_HEIGHT");
        }
        if (this.initialHeight == null) {
            this.initialHeight = SheetHeight.BY_CONTENT;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(this, view, 1));
    }
}
