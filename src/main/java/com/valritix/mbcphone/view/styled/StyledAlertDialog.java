/*
 * Builds alert dialogs whose title, message and button texts are colored from theme lookups that
 * run once, when a Builder is constructed. Each Builder constructor fills the three public color
 * fields. The colored setters wrap text in a ForegroundColorSpan through colorizeText. create()
 * registers the builder as the dialog's show listener, so onShow can recolor the positive,
 * negative and neutral buttons once the dialog is shown. The fields are read at each call, so
 * changing one affects later setters and onShow but not text already wrapped.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;

import app.resources2.StringIds;
import app.resources2.StyleableIds;

import app.dialogs.ThemeUtils;

/**
 * Adds nothing but constructors; the styling lives in Builder, whose create() returns the
 * AlertDialog made by the base builder, not an instance of this type.
 */
public class StyledAlertDialog extends AlertDialog {

    public StyledAlertDialog(Context context) {
        super(context, 0);
    }

    public StyledAlertDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Theme id 0 lets the base class pick the dialog theme from the context; cancelable and the
     * cancel listener are applied after the base constructor returns.
     */
    public StyledAlertDialog(Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, 0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    /**
     * Returns a resource id rather than a color int, because it serves as the fallback argument of
     * ThemeUtils.getColor. That same argument elsewhere receives android.R.color.black. Passing
     * true resolves references, so the id is the one the attribute finally points to.
     */
    public static int resolveAccentColorRes(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Returns null for null text; otherwise a new builder holding the text with one span over all
     * of it, e.g. "OK" gets a span from 0 to 2. SPAN_EXCLUSIVE_EXCLUSIVE leaves characters later
     * inserted at either end uncolored.
     */
    @Nullable
    public static SpannableStringBuilder colorizeText(int color,
                                                      @Nullable String text) {
        SpannableStringBuilder textSpan = null;
        if (text != null) {
            ForegroundColorSpan titleSpan = new ForegroundColorSpan(color);
            textSpan = new SpannableStringBuilder(text);
            textSpan.setSpan(titleSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return textSpan;
    }

    public static class Builder extends AlertDialog.Builder implements DialogInterface.OnShowListener {

        /**
         * Color ints, not resource ids, and public so callers can read or replace them after
         * construction.
         */
        @ColorInt
        public int titleColor;
        @ColorInt
        public int buttonTextColor;
        @ColorInt
        public int messageTextColor;

        public Builder(Context context) {
            super(context);
            // The third argument is the fallback resource id: the theme accent for title and
            // buttons, and android black for the message.
            titleColor = ThemeUtils.getColor(getContext(), StringIds.key_dialogTitleTextColor, resolveAccentColorRes(getContext()));
            buttonTextColor = ThemeUtils.getColor(getContext(), StringIds.key_dialogButtonTextColor, resolveAccentColorRes(getContext()));
            messageTextColor = ThemeUtils.getColor(getContext(), StringIds.key_dialogMessageTextColor, android.R.color.black);
        }

        /**
         * Reads fallbacks from the given style. The message uses android textColorPrimary, or
         * black if it is absent. The buttons use colorAccent, or the theme accent. The title uses
         * the text color of the style named by android windowTitleStyle.
         */
        public Builder(Context context, @StyleRes int themeResId) {
            super(context, themeResId);
            TypedArray typedArray =
                    getContext().obtainStyledAttributes(themeResId, StyleableIds.StyledAlertDialog);
            int textColorPrimaryId = typedArray.getResourceId(
                    StyleableIds.StyledAlertDialog_android_textColorPrimary,
                    0);
            if (textColorPrimaryId == 0) {
                textColorPrimaryId = android.R.color.black;
            }
            messageTextColor = ThemeUtils.getColor(getContext(), StringIds.key_dialogMessageTextColor, textColorPrimaryId);
            int buttonTextColorId = typedArray.getResourceId(
                    StyleableIds.StyledAlertDialog_colorAccent,
                    0);
            if (buttonTextColorId == 0) {
                buttonTextColorId = resolveAccentColorRes(getContext());
            }
            buttonTextColor = ThemeUtils.getColor(getContext(), StringIds.key_dialogButtonTextColor, buttonTextColorId);
            int windowTitleStyle =
                    typedArray.getResourceId(StyleableIds.StyledAlertDialog_android_windowTitleStyle, 0);
            // The first TypedArray is recycled before the title style is opened, so only one is
            // held at a time; the nested style is read with the same StyledAlertDialog attribute
            // set.
            typedArray.recycle();
            int titleColorId;
            // Example: a theme without windowTitleStyle, or a title style without android
            // textColor, both end with the theme accent as the title fallback.
            if (windowTitleStyle != 0) {
                TypedArray styleTypedArray =
                        getContext().obtainStyledAttributes(windowTitleStyle, StyleableIds.StyledAlertDialog);
                titleColorId =
                        styleTypedArray.getResourceId(StyleableIds.StyledAlertDialog_android_textColor, 0);
                if (titleColorId == 0) {
                    titleColorId = resolveAccentColorRes(getContext());
                }
                styleTypedArray.recycle();
            } else {
                titleColorId = resolveAccentColorRes(getContext());
            }
            titleColor = ThemeUtils.getColor(getContext(), StringIds.key_dialogTitleTextColor, titleColorId);
        }

        /**
         * Takes the three colors as given, with no theme or ThemeUtils lookups.
         */
        public Builder(Context context, @StyleRes int themeResId, @ColorInt int titleColor,
                       @ColorInt int buttonTextColor, @ColorInt int messageTextColor) {
            super(context, themeResId);
            this.titleColor = titleColor;
            this.buttonTextColor = buttonTextColor;
            this.messageTextColor = messageTextColor;
        }

        // Buttons get their colors once the dialog is shown
        @Override
        public final AlertDialog create() {
            // Any OnShowListener set later on the returned dialog replaces this one, and the
            // buttons then keep their default colors.
            AlertDialog dialog = super.create();
            dialog.setOnShowListener(this);
            return dialog;
        }

        // Button text is colored before it is handed to the base builder
        @Override
        public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // A null text gives a null span, which is passed to the base builder as is.
            SpannableStringBuilder textSpan = colorizeText(buttonTextColor, (String) text);
            return super.setNegativeButton(textSpan, listener);
        }

        /**
         * Same rule as setNegativeButton: the text must be a String or null, so an already spanned CharSequence
         * fails the cast.
         */
        @Override
        public final AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            SpannableStringBuilder textSpan = colorizeText(buttonTextColor, (String) text);
            return super.setPositiveButton(textSpan, listener);
        }

        /**
         * Sets the text color on any Button. Only a MaterialButton also gets a ripple: the same
         * color passed through ThemeUtils.adjustBrightness with factor 0.2f, wrapped in a
         * single-color ColorStateList.
         */
        public final void styleButton(Button button) {
            button.setTextColor(buttonTextColor);
            if (button instanceof MaterialButton) {
                MaterialButton designButton = (MaterialButton) button;
                int color = ThemeUtils.adjustBrightness(0.2f, buttonTextColor);
                ColorStateList rippleColor = ColorStateList.valueOf(color);
                designButton.setRippleColor(rippleColor);
            }
        }

        /**
         * Same String-only cast as the button setters; a null message is passed on as null.
         */
        public final void setColoredMessage(CharSequence text) {
            SpannableStringBuilder textSpan = colorizeText(messageTextColor, (String) text);
            setMessage(textSpan);
        }

        public final void setColoredTitle(CharSequence text) {
            SpannableStringBuilder textSpan = colorizeText(titleColor, (String) text);
            setTitle(textSpan);
        }

        @Override
        public final void onShow(DialogInterface dialogInterface) {
            // Runs at show time, when the dialog's content and its buttons have been set up; all
            // three buttons go through styleButton whether or not that button was given text.
            AlertDialog dialog = (AlertDialog) dialogInterface;
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            styleButton(positiveButton);
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            styleButton(negativeButton);
            Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            styleButton(neutralButton);
        }
    }
}
