/*
 * Static helpers for the soft keyboard and for footers that must sit just below the content while
 * it is open. Keyboard visibility is inferred by comparing the display height with the window's
 * visible frame. Both positioning methods use that result to place the footer either under the
 * content or at its resting distance from the parent's bottom. They set the footer's top and
 * bottom directly rather than a translation. Other helpers hide the keyboard, clear focus, and
 * read the value of the form field that contains the focused input.
 */
package com.valritix.mbcphone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.valdalor.BaseFormField;
import app.resources2.ViewIds;

public final class Keyboard {
    @SuppressWarnings("unused")
    private Keyboard() {}

    public static String getFocusedFormFieldValue(Activity parent) {
        BaseFormField field = null;
        View view = parent.getCurrentFocus();
        // Only an enabled, focused EditText can yield a value.
        if (view == null || !(view instanceof EditText) || !view.isEnabled())
            return null;

        ViewParent ancestor = view.getParent();
        // The walk stops at the first BaseFormField, at a RecyclerView, or at the top of the
        // hierarchy. Only the first of these gives a value, so an EditText whose field lies beyond
        // an enclosing RecyclerView returns null.
        while (!(ancestor instanceof BaseFormField) && !(ancestor instanceof RecyclerView)
                && ancestor != null) {
            ancestor = ancestor.getParent();
        }

        if (ancestor instanceof BaseFormField) {
            field = (BaseFormField) ancestor;
        }

        return field != null ? field.getFormField().value : null;
    }

    public static void hideKeyboard(Activity parent) {
        View view = parent.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the activity root view supplies a window token, so hiding can
            // still be requested.
            view = parent.findViewById(ViewIds.activityRoot);
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Passes both the view's own window token and its application window token, covering
            // views whose window differs from the application window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public static void clearFocusAndHideKeyboard(Activity parent) {
        View currentFocusedView = parent.getCurrentFocus();
        if (currentFocusedView != null) {
            currentFocusedView.clearFocus();
        }
        hideKeyboard(parent);
    }

    public static boolean isKeyboardVisible(View view) {
        Rect windowRect = new Rect();
        view.getWindowVisibleDisplayFrame(windowRect);

        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Example: a screen height of 2000 px and a visible frame of 1200 px give 800. At 2.75 px
        // per dp the 200 dp threshold is 550 px, so the keyboard counts as shown. System bars also
        // add to this difference.
        int heightDifference = screenSize.y - (windowRect.bottom - windowRect.top);
        return heightDifference > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F,
                view.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Размещает нижнюю панель (target) сразу под содержимым при открытой клавиатуре,
     * иначе - у низа родителя scrollableView.
     *
     * @param targetOriginalTranslationY отступ нижней панели от низа родителя при закрытой клавиатуре
     */
    public static void positionFooterInScrollView(View scrollView, NestedScrollView scrollableView,
                                                  View target, int targetOriginalTranslationY) {
        int translationY;
        // With the keyboard open, the footer's bottom equals the scroller's top plus the visible
        // height of its content, the content's bottom margin and the footer's height, so the
        // footer's top lands just below the visible content.
        if (isKeyboardVisible(scrollView)) {
            View contentLayout = scrollableView.getChildAt(0);
            Rect r = new Rect();
            contentLayout.getLocalVisibleRect(r);
            int bottomMargin = ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).bottomMargin;
            translationY = scrollableView.getTop() + r.bottom - r.top + bottomMargin + target.getMeasuredHeight();
        }
        else {
            // With the keyboard closed, the footer's bottom sits targetOriginalTranslationY above
            // the bottom of the scroller's parent.
            translationY = ((View) scrollableView.getParent()).getBottom()
                    - targetOriginalTranslationY;
        }
        // Setting top and bottom moves the layout bounds directly; the next layout pass of the
        // footer's parent replaces them.
        target.setTop(translationY - target.getMeasuredHeight());
        target.setBottom(translationY);
    }

    public static void positionFooterInRecycler(View scrollView, RecyclerView scrollableView,
                                                View target, int targetOriginalTranslationY) {
        if (isKeyboardVisible(scrollView)) {
            // Requires a LinearLayoutManager and a non-null adapter.
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) scrollableView.getLayoutManager();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            boolean isScrolledToLast = lastVisible != RecyclerView.NO_POSITION
                    && lastVisible == scrollableView.getAdapter().getItemCount() - 1;

            if (!isScrolledToLast) {
                // Список не прокручен до последнего элемента - нижняя панель скрывается
                target.setVisibility(View.GONE);
                return;
            }

            // The last item is visible, so its view is attached; the footer's bottom is built from
            // the parent's top, the list's top, that view's bottom, its bottom margin and the
            // footer's height.
            View lastView = layoutManager.findViewByPosition(lastVisible);
            int bottomMargin = ((ViewGroup.MarginLayoutParams) lastView.getLayoutParams()).bottomMargin;
            int translationY = ((View) scrollableView.getParent()).getTop()
                    + scrollableView.getTop()
                    + lastView.getBottom()
                    + bottomMargin
                    + target.getMeasuredHeight();

            target.setTop(translationY - target.getMeasuredHeight());
            target.setBottom(translationY);
        } else {
            int translationY = ((View) scrollableView.getParent()).getBottom()
                    - targetOriginalTranslationY;

            target.setTop(translationY - target.getMeasuredHeight());
            target.setBottom(translationY);
        }

        // Reached only by the two branches that place the footer, so a hidden footer reappears
        // once the list reaches its last item or the keyboard closes.
        target.setVisibility(View.VISIBLE);
    }
}
