/*
 * PIN entry field that draws its own content: one underlined slot per character with the typed
 * characters above, the next empty slot in the accent colour, and a blinking vertical cursor.
 * initAttributes resolves colours, measures the slot width from the text paint and blocks the
 * selection menu; setPinsCount sets the slot count, input length limit and width; onDraw lays out
 * the slots and reposts blinkRunnable so the cursor keeps blinking.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.resources2.StyleableIds;

import app.dialogs.ThemeUtils;

public class PinEditText extends StyledAppCompatEditText {
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    public boolean cursorVisible;
    public long lastBlinkTime;
    /**
     * Posted from every onDraw with a 500 ms delay.
     */
    public final InvalidateTask blinkRunnable;

    /**
     * Stays 1 until setPinsCount is called.
     */
    public int pinCount = 1;
    public float charWidth;
    public int filledColor = Color.BLACK;
    public int accentColor = Color.BLUE;
    public int idleColor = Color.GRAY;

    public PinEditText(Context context) {
        super(context);
        blinkRunnable = new InvalidateTask(this, 1);

        initAttributes(null);
    }

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        blinkRunnable = new InvalidateTask(this, 2);

        initAttributes(attrs);
    }

    public PinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        blinkRunnable = new InvalidateTask(this, 0);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.PinEditText);

        int accentColorId = typedArray.getResourceId(StyleableIds.StyledAppCompatEditText_styledTextColor, 0);
        int defAccentColorId = typedArray.getResourceId(StyleableIds.StyledAppCompatEditText_defaultTextColor, 0);

        if (defAccentColorId != 0) {
            filledColor = ThemeUtils.getColor(getContext(), accentColorId, defAccentColorId);
        }

        accentColorId = typedArray.getResourceId(StyleableIds.StyledAppCompatEditText_styledAccentColor, 0);
        defAccentColorId = typedArray.getResourceId(StyleableIds.StyledAppCompatEditText_defaultAccentColor, 0);

        if (defAccentColorId != 0) {
            accentColor = ThemeUtils.getColor(getContext(), accentColorId, defAccentColorId);
        }

        int idleColorId = typedArray.getResourceId(StyleableIds.StyledAppCompatEditText_styledIdleColor, 0);
        int defIdleColorId = typedArray.getResourceId(StyleableIds.StyledAppCompatEditText_defaultIdleColor, 0);

        if (defIdleColorId != 0) {
            idleColor = ThemeUtils.getColor(getContext(), idleColorId, defIdleColorId);
        }

        typedArray.recycle();

        // Removes the inherited background so only the drawn slots show.
        setBackgroundResource(0);

        // Each slot is 1.5 times the width of a digit in the current text paint; gaps are half a
        // slot.
        charWidth = getPaint().measureText("9") * 1.5f;

        // Returning false from onCreateActionMode stops the copy and paste action mode from
        // starting.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // A tap moves the cursor to the end, so new input always follows the entered characters.
        setOnClickListener(v -> setSelection(getText().toString().length()));
    }

    public int getPinCount() {
        return pinCount;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float subWidth = charWidth * 0.5f;
        int charTotalWidth = (int) ((pinCount - 1) * subWidth + charWidth * pinCount);
        // Centres the row; e.g. slots of 30 and gaps of 15 make four pins 165 px wide, so a 300 px
        // view starts at 67.
        int startX = (getWidth() - charTotalWidth) / 2;

        // Not enough room: shrink the gaps between the pins
        if (startX < 0) {
            subWidth = (getWidth() - charWidth * pinCount) / (pinCount);
            charTotalWidth = (int) ((pinCount - 1) * subWidth + charWidth * pinCount);
            startX = (getWidth() - charTotalWidth) / 2;
        }

        int startY = (getHeight() - getPaddingBottom());
        int top = getPaddingTop();

        // Offset that centres a digit within its slot.
        float charCenter = (charWidth - getPaint().measureText("9")) / 2f;

        getPaint().setStrokeWidth(5f);
        int i;
        for (i = 0; i < pinCount; i++) {
            int color;
            if (i < getText().toString().length()) {
                color = filledColor;
                getPaint().setColor(color);
                // The character baseline sits a quarter of the height above the bottom.
                canvas.drawText(getText().toString().substring(i, i + 1), startX + i * (charWidth + subWidth) + charCenter, getHeight() - (getHeight() * 0.25f), getPaint());
            } else {
                // The slot right after the typed text gets the accent colour; later slots stay
                // idle.
                color = (i == getText().toString().length()) ? accentColor : idleColor;
                getPaint().setColor(color);
            }
            canvas.drawLine(startX + i * (charWidth + subWidth), startY, startX + i * (charWidth + subWidth) + charWidth, startY, getPaint());
        }

        int textLength = getText().length();
        // The cursor goes in the middle of the next empty slot, only while focused, in the visible
        // blink phase, and while slots remain.
        if (textLength < pinCount && cursorVisible && isFocused()) {
            getPaint().setColor(accentColor);
            canvas.drawLine(startX + textLength * (charWidth + subWidth) + charWidth / 2f, top + (getHeight() * 0.25f),
                    startX + textLength * (charWidth + subWidth) + charWidth / 2f, startY - (getHeight() * 0.1f), getPaint());
        }

        long now = System.currentTimeMillis();

        // Toggle the cursor every 500 ms and keep redrawing
        if ((lastBlinkTime + 500) < now) {
            lastBlinkTime = now;
            cursorVisible = !cursorVisible;
        }

        postDelayed(blinkRunnable, 500);
    }

    public void setPinsCount(int count) {
        this.pinCount = count;

        // Text longer than the new count is cut to fit; a count of zero or less leaves the text
        // unchanged.
        if (getText().toString().length() > count && count > 0) {
            setText(getText().toString().substring(0, count));
        }

        // The length filter caps further input at count characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});

        float subWidth = charWidth * 0.5f;

        // Width covers the slots and gaps plus both paddings; e.g. four slots of 30 with gaps of
        // 15 and no padding give 165.
        int widthPin = (int) (count * charWidth) + (int) (subWidth * (count - 1)) + getPaddingRight();

        setWidth(widthPin + getPaddingLeft());

        invalidate();
    }
}
