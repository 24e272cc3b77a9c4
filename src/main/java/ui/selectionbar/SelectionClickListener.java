/*
 * Click handler shared by the three SelectionBar buttons, where kind picks the action. Kind 0
 * toggles the owner's selection and passes the new state to its listener; kind 1 asks the
 * controller to start selecting. Every other kind clears the selection and animates the clear
 * button back to cancel. All state lives in the owning bar.
 */
package ui.selectionbar;

import android.view.View;

import app.payments.selection.SelectionController;

import app.screens.BaseFilterFragment;

import androidx.transition.TransitionManager;

public final class SelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final SelectionBar owner;

    /**
     * SelectionBar uses 0 for cancel, 1 for select all and 2 for clear selection.
     */
    public SelectionClickListener(SelectionBar bar, int switchValue) {
        this.kind = switchValue;
        this.owner = bar;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SelectionBar bar = this.owner;
                bar.toggleSelectAll();
                if (bar.listener != null) {
                    boolean selectAllVisible = bar.selected;
                    ((BaseFilterFragment) bar.listener).setEditMode(selectAllVisible);
                    break;
                }
                break;
            // Despite the variable name, this branch serves the select-all button and only starts
            // the selection.
            case 1:
                SelectionBar clearAll = this.owner;
                SelectionController controller = clearAll.callback;
                if (controller != null) {
                    controller.startSelection();
                    break;
                }
                break;
            default:
                SelectionBar singleSelect = this.owner;
                SelectionController selectionController = singleSelect.callback;
                if (selectionController != null) {
                    selectionController.clearSelection();
                }
                // The clear button is swapped out only when currently VISIBLE (0), matching the
                // zero-count case in updateCount.
                if (singleSelect.btnClearSelection.getVisibility() == 0) {
                    TransitionManager.beginDelayedTransition(singleSelect.container, null);
                    singleSelect.btnClearSelection.setVisibility(View.GONE);
                    singleSelect.btnCancel.setVisibility(View.VISIBLE);
                    break;
                }
                break;
        }
    }
}
