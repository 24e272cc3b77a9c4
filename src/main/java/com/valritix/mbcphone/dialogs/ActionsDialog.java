/*
 * Bottom-sheet dialog that shows a copy of the given items as tappable rows and reports which one
 * was tapped. The mode field, fixed by the constructor, decides the layout built in setUp and
 * populateActions and the reaction in onClick. Mode 0 shows plain text rows plus a cancel row,
 * cannot be cancelled, and reports through ActionDialogListener. Mode 1 expects DocActionLabel
 * items, shows them with icons, can be cancelled, and sends the chosen action to an
 * InvestmentDealActionsHandler reached through the listener. Both constructors call setUp last, so
 * items and mode must be set before it.
 */
package com.valritix.mbcphone.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.u0_2;

import com.valritix.mbcphone.widget.forms.ControllerDispatchCallback;
import com.valritix.mbcphone.widget.forms.InvestmentDealActionsHandler;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.banking.DocActionLabel;

import java.util.ArrayList;
import java.util.List;

import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;

public final class ActionsDialog extends com.google.android.material.bottomsheet.BottomSheetDialog
    implements View.OnClickListener
{
    /**
     * A copy of the caller's list, so later changes to that list do not alter the rows; row tags
     * are indexes into it.
     */
    public final ArrayList items;
    /**
     * Assigned after construction; while it is null, a tap only closes the dialog. In mode 1 it
     * must be a ControllerDispatchCallback.
     */
    public ActionDialogListener listener;
    public View rootView;
    /**
     * 0 selects the text-row layout and 1 the icon-row layout; the first constructor leaves it at
     * 0.
     */
    public int mode = 0;

    /**
     * Uses the given theme and stays in mode 0.
     */
    public ActionsDialog(Context context, int theme, List actions)
    {
        super(context, theme);
        items = new ArrayList(actions);
        setUp();
    }

    public ActionsDialog(Context context, List items, int mode)
    {
        // Mode 1 is the plain bottom sheet, any other mode uses the ActionsDialog style
        super(context, mode == 1 ? 0 : StyleIds.ActionsDialog);
        // Any mode other than 1 is stored as 0; for example, passing 2 gives the styled theme and
        // the text-row layout.
        this.mode = mode == 1 ? 1 : 0;
        this.items = new ArrayList(items);
        setUp();
    }

    /**
     * Inflates the layout for the current mode, installs it as the content and fills in the rows;
     * each constructor calls it once.
     */
    public final void setUp()
    {
        switch (mode)
        {
            case 0:
                rootView = LayoutInflater.from(getContext())
                    .inflate(LayoutIds.actions_dialog_layout, null);
                // Full width, with the page side margin on the left, right and bottom, so the
                // sheet sits inset from the screen edges.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
                int margin = getContext().getResources()
                    .getDimensionPixelSize(DimenIds.page_side_margin);
                params.bottomMargin = margin;
                params.leftMargin = margin;
                params.rightMargin = margin;
                setContentView(rootView, params);
                // In mode 0, Back and outside taps do not close the dialog; only the cancel row or
                // an item does.
                setCancelable(false);
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior =
                    BottomSheetBehavior.from((FrameLayout) findViewById(
                        com.google.android.material.R.id.design_bottom_sheet));
                // The sheet opens fully expanded, so every row is visible without dragging.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                View cancelView = rootView.findViewById(ViewIds.cancel_container);
                // The cancel row is clipped to its outline and is also the click target that
                // onClick recognises by its id.
                cancelView.setClipToOutline(true);
                cancelView.setOnClickListener(this);
                populateActions();
                break;
            default:
                rootView = LayoutInflater.from(getContext())
                    .inflate(LayoutIds.bottom_actions_dialog, null);
                setContentView(rootView);
                setCancelable(true);
                populateActions();
                break;
        }
    }

    public final void populateActions()
    {
        switch (mode)
        {
            case 0:
                ViewGroup actionsContainer = rootView.findViewById(ViewIds.actions_container);
                actionsContainer.setClipToOutline(true);
                for (int i = 0; i < items.size(); i++)
                {
                    Object actionItem = items.get(i);
                    TextView view = (TextView) LayoutInflater.from(getContext())
                        .inflate(LayoutIds.actions_dialog_list_item, actionsContainer, false);
                    view.setText(actionItem.toString());
                    // The tag holds the row's index in items, which onClick uses to find the
                    // entry.
                    view.setTag(i);
                    view.setOnClickListener(this);
                    // Each row is inserted at index i, so rows keep the order of items and come
                    // before any views the container already held.
                    actionsContainer.addView(view, i);
                }
                break;
            default:
                final LinearLayout container = rootView.findViewById(ViewIds.actions_container);
                final LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());

                for (int i = 0; i < items.size(); i++)
                {
                    // In this mode every item must be a DocActionLabel; its action chooses the
                    // icon and is also the action run on tap.
                    DocActionLabel actionLabel = (DocActionLabel)items.get(i);
                    Drawable drawable = u0_2.p(
                        container.getContext(), actionLabel.action);
                    TextView actionItemView = (TextView) layoutInflater
                        .inflate(LayoutIds.document_action_list_item, container, false);
                    actionItemView.setText(actionLabel.toString());
                    actionItemView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    // Icon padding is added only when an icon was found, so rows without one stay
                    // flush.
                    actionItemView.setCompoundDrawablePadding(drawable != null
                        ? container.getContext().getResources()
                        .getDimensionPixelSize(DimenIds.medium_vertical_padding) : 0);
                    actionItemView.setTag(i);
                    actionItemView.setOnClickListener(this);
                    container.addView(actionItemView);
                }
                break;
        }
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                // The dialog closes before the listener is told, for both cancel and item taps.
                cancel();
                if (listener != null)
                {
                    if (v.getId() == ViewIds.cancel_container)
                    {
                        listener.onCancel();
                    }
                    else
                    {
                        Integer position = (Integer) v.getTag();
                        // Only tags 0 through size-1 are reported; for example, with 3 items a tag
                        // of 3 is ignored.
                        if (position != null && position <= items.size() - 1)
                        {
                            listener.onItemSelected(items.get(position));
                        }
                    }
                }
                break;
            default:
                // Mode 1 reports no cancel. The tapped row's DocActionLabel action goes to the
                // handler held as the callback's target.
                dismiss();
                final Integer position = (Integer) v.getTag();
                final ControllerDispatchCallback host = (ControllerDispatchCallback) listener;
                if (host != null && position != null) {
                    final Object item = items.get(position);
                    ((InvestmentDealActionsHandler) host.target).doAction(((DocActionLabel) item).action);
                }
                break;
        }
    }
}
