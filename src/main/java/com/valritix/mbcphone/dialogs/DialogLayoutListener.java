/*
 * Global-layout listener that adjusts a dialog once its views have been laid out, with kind
 * choosing the job. Kind 0 treats view as a DatePickerDialog and hides the layout above its date
 * picker. Any other kind treats fragment as a BaseBottomSheet and sets the sheet's state or peek
 * height from its initialHeight. Kind 0 always removes this listener after one pass. The other
 * branch removes it only once the bottom sheet frame is found, so until then it runs again on each
 * layout pass.
 */
package com.valritix.mbcphone.dialogs;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.resources2.ViewIds;

import account.details.BaseBottomSheet;

public final class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final DialogFragment fragment;
    /**
     * The DatePickerDialog for kind 0, otherwise a View whose observer holds this listener; it is
     * typed as KeyEvent.Callback, which both Dialog and View implement.
     */
    public final KeyEvent.Callback view;
    public final int kind;

    public DialogLayoutListener(DialogFragment fragment, KeyEvent.Callback view, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout()
    {
        switch (kind) {
            case 0: {
                final DatePickerDialog dialog = (DatePickerDialog) view;
                // Hide the header of the date picker dialog
                ViewParent view = dialog.getDatePicker().getParent();
                // Walks three levels up from the date picker and hides the first child of that top
                // layout when it is a LinearLayout; if any level is missing, nothing is hidden.
                if (view != null) {
                    View dayPicker;
                    ViewParent dialogHeader = view.getParent();
                    if (dialogHeader != null) {
                        ViewParent dialogLayout = dialogHeader.getParent();
                        if (dialogLayout instanceof ViewGroup &&
                            (dayPicker = ((ViewGroup) dialogLayout).getChildAt(0)) instanceof LinearLayout) {
                            dayPicker.setVisibility(View.GONE);
                        }
                    }
                }

                ViewTreeObserver obs = dialog.getDatePicker().getViewTreeObserver();
                // Removed after the first pass whether or not anything was hidden, so the change
                // is made only once.
                obs.removeOnGlobalLayoutListener(this);
            } break;
            default: {
                final BaseBottomSheet sheet = (BaseBottomSheet) fragment;
                BottomSheetBehavior<FrameLayout> behavior;
                com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog = (com.google.android.material.bottomsheet.BottomSheetDialog) sheet.getDialog();
                FrameLayout bottomSheet = (FrameLayout) sheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // Without the bottom sheet frame nothing changes and the listener stays attached,
                // so it tries again on the next layout pass.
                if (bottomSheet != null) {
                    behavior = BottomSheetBehavior.from(bottomSheet);
                    switch (sheet.initialHeight) {
                        case EXPANDED:
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            break;
                        // The peek height is sized to show the content plus the divider and its
                        // margins.
                        case BY_CONTENT:
                            View divider = sheetDialog.findViewById(ViewIds.divider);
                            if (divider == null) {
                                // A missing divider or content view leaves the peek height
                                // unchanged, but the listener is still removed below.
                                break;
                            }

                            // Both views are measured with their current width fixed and at most
                            // their current height.
                            divider.measure(View.MeasureSpec.makeMeasureSpec(divider.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(divider.getHeight(), View.MeasureSpec.AT_MOST));
                            RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();

                            ViewGroup content = (ViewGroup) sheetDialog.findViewById(ViewIds.content);
                            if (content == null) {
                                break;
                            }

                            content.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.AT_MOST));

                            // For example, content of 300px and a 1px divider with 8px top and
                            // bottom margins give a peek height of 317px.
                            int desiredPeekHeight = content.getMeasuredHeight();
                            desiredPeekHeight += divider.getMeasuredHeight()
                                + dividerLayoutParams.topMargin + dividerLayoutParams.bottomMargin;

                            behavior.setPeekHeight(desiredPeekHeight);

                            break;
                        default:
                            // Any other initialHeight starts the sheet collapsed.
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            break;
                    }

                    View theView = (View) view;
                    ViewTreeObserver observer = theView.getViewTreeObserver();
                    observer.removeOnGlobalLayoutListener(this);
                }

                break;
            }
        }
    }
}
