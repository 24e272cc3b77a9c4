/*
 * Base class for a selection toolbar inside a fragment, with three text buttons: cancel, select
 * all and clear selection. Each button gets a SelectionClickListener that calls back into this
 * bar. A selection controller pushes the count through updateCount, which shows the counter panel
 * and swaps the cancel and clear buttons. toggleSelectAll flips the shared selected flag and
 * passes it to the controller and the listener.
 */
package ui.selectionbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.payments.selection.SelectionController;

import app.resources2.ViewIds;

import app.screens.BaseFilterFragment;
import app.screens2.SelectionListener;

import androidx.transition.TransitionManager;

public abstract class SelectionBar {
    public SelectionController callback;
    public final Fragment activity;
    public final ViewGroup container;
    public final TextView btnCancel;
    public final TextView btnClearSelection;
    public final TextView btnSelectAll;
    public boolean selected;
    public SelectionListener listener;
    public final ViewGroup selectionView;

    public SelectionBar(Fragment activity, ViewGroup container, ViewGroup selectionView) {
        this.activity = activity;
        this.container = container;
        btnCancel = (TextView)container.findViewById(ViewIds.btn_cancel);
        btnClearSelection = (TextView)container.findViewById(ViewIds.btn_clear_selection);
        btnSelectAll = (TextView)container.findViewById(ViewIds.btn_select_all);
        this.selectionView = selectionView;
        // Subclasses override setupClickListeners and read selectionView in it, so selectionView
        // must be assigned before this call; subclass fields are still unset at this point.
        setupClickListeners();
    }

    public final void updateCount(int count, boolean editMode) {
        ((TextView)selectionView.findViewById(ViewIds.counter)).setText(String.valueOf(count));
        // View.INVISIBLE: with no items selected the panel is hidden but keeps its layout space;
        // any count above zero makes it VISIBLE (0). For example, count 3 shows "3" and the panel.
        int i = 4;
        View selectionView = this.selectionView;
        if (count > 0) {
            i = 0;
        }
        selectionView.setVisibility(i);
        selectionView.findViewById(ViewIds.button).setEnabled(editMode);
        ViewGroup container = this.container;
        TextView cancelButton = btnCancel;
        // The swap runs only from GONE or to GONE, so it animates once per change between zero and
        // non-zero counts; a clear button that is INVISIBLE matches neither branch.
        if (count > 0) {
            if (btnClearSelection.getVisibility() == 8) {
                TransitionManager.beginDelayedTransition(container, null);
                cancelButton.setVisibility(View.GONE);
                btnClearSelection.setVisibility(View.VISIBLE);
            }
        } else if (btnClearSelection.getVisibility() == 0) {
            TransitionManager.beginDelayedTransition(container, null);
            btnClearSelection.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    // Setup button click listeners
    public void setupClickListeners() {
        SelectionClickListener clickListener = new SelectionClickListener(this, 0);
        btnCancel.setOnClickListener(clickListener);
        SelectionClickListener clickListener2 = new SelectionClickListener(this, 1);
        btnSelectAll.setOnClickListener(clickListener2);
        SelectionClickListener clickListener3 = new SelectionClickListener(this, 2);
        btnClearSelection.setOnClickListener(clickListener3);
    }

    // Toggles the selection state and notifies the callback and the listener
    public void toggleSelectAll() {
        selected = !selected;

        // The callback and the listener are each optional; a null one is skipped.
        if (callback != null) {
            callback.setSelectionActive(selected);
        }
        // The listener must be a BaseFilterFragment, or this cast throws ClassCastException.
        if (listener != null) {
            ((BaseFilterFragment) listener).setEditMode(selected);
        }
    }
}
