/*
 * Turns horizontal swipes on the server host list into actions on the owning
 * SelectServerDialogFragment, working through its hostsList, currentHost, pendingAction,
 * alertDialog and paint fields. A left swipe drops the host, refreshes the row list and
 * re-evaluates the OK button, then sets pendingAction to "COMPLETE". A right swipe makes the
 * swiped host current, sets pendingAction to "EDIT" and clicks the dialog's positive button. While
 * a row is being swiped, a colored strip is painted in the space the row uncovers.
 */
package com.valritix.mbcphone.dialogs;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;

public final class HostSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public HostSwipeCallback(SelectServerDialogFragment dialog) {
        // No drag; a swipe either way: left deletes the host, right edits it.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        fragment = dialog;
    }
    public final SelectServerDialogFragment fragment;
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reordering is not supported, so no move is ever accepted.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // The adapter position is read once, before removal, so the same index finds the entry in
        // hostsList and is later given to notifyItemRemoved.
        final int removedIndex = viewHolder.getAdapterPosition();
        final String removedItem = (String) fragment.hostsList.get(removedIndex);
        // The host leaves hostsList in both directions, not only on delete.
        fragment.hostsList.remove(removedIndex);

        if(swipeDir == ItemTouchHelper.LEFT) {
            // If the deleted host was the selected one, clearing currentHost lets updateOkButton
            // disable OK, since nothing is selected any more.
            if(removedItem.equals(fragment.currentHost))
                fragment.currentHost = null;
            fragment.hostAdapter.notifyItemRemoved(removedIndex);
            fragment.updateOkButton();
            fragment.pendingAction = "COMPLETE";
        }
        else {
            fragment.currentHost = removedItem;
            fragment.pendingAction = "EDIT";
            // currentHost and pendingAction are set first so that the positive button's handler
            // sees the edited host and the "EDIT" action when it runs.
            fragment.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {

        // Only swipe gestures get a colored background.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            final View itemView = viewHolder.itemView;
            RectF bounds;
            int color;
            // Positive dX is a rightward swipe: the strip runs from the row's left edge to x = dX.
            // For a row starting at 0 and dX 150, it covers 0 to 150.
            if (dX > 0) {
                color = ThemeUtils.getTextColor(recyclerView.getContext(), ColorIds.text_green);
                bounds = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
            } else {
                color = ThemeUtils.getTextColor(recyclerView.getContext(), ColorIds.removed_item_background_color);
                // Negative dX is a leftward swipe: the strip runs from right + dX to the right
                // edge, so right 1080 and dX -200 give 880 to 1080. A dX of exactly 0 lands here
                // and gives a zero-width strip.
                bounds = new RectF(itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
            }
            // A single Paint owned by the fragment is reused on every frame, so its color must be
            // set each time.
            fragment.paint.setColor(color);
            c.drawRect(bounds, fragment.paint);

            // The default drawing then shifts the row by dX over the strip just painted.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
