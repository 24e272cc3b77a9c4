/*
 * Circular countdown indicator: a background ring, a gradient arc whose sweep is progress as a
 * share of totalSeconds, and the rounded progress value drawn in the centre with an optional unit
 * label above it. The constructor reads stroke widths, colours and the label from attributes.
 * onMeasure forces a square and fits arcBounds inside the thicker stroke, onSizeChanged builds the
 * gradient and text metrics from that size, and onDraw only reads this state. setProgress redraws
 * with the value clamped to totalSeconds.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.resources2.StyleableIds;

import app.dalrelix.Localization;

import app.dialogs.ThemeUtils;

public class CircularTimeProgress extends View {

    /**
     * Ring rectangle, set in onMeasure and read by onSizeChanged and onDraw.
     */
    public RectF arcBounds;

    public Paint bgPaint;
    public float strokeWidth;
    public float strokeBgWidth;

    public Paint progressPaint;
    public int firstColor;
    public int secondColor;

    public String unitText;

    public float progress = 100;
    public float totalSeconds = 100;

    public float unitTextBaseline;
    public float timerTextBaseline;
    public float unitTextSize;
    public float timerTextSize;

    public TextPaint textPaint;

    public CircularTimeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.CircularTimeProgress);
        strokeWidth = typedArray.getDimension(StyleableIds.CircularTimeProgress_timerStrokeWidth, 4f);
        strokeBgWidth = typedArray.getDimension(StyleableIds.CircularTimeProgress_timerStrokeBgWidth, 4f);

        // unitText stays null when no string is resolved; then no label is drawn and the timer is
        // not shifted.
        String unitText = Localization.getLocalizedString(getContext(), typedArray.getResourceId(StyleableIds.CircularTimeProgress_timerUnitText, 0));
        if (unitText != null) {
            this.unitText = unitText;
        }

        int firstColorId = typedArray.getResourceId(StyleableIds.CircularTimeProgress_styledStrokeFirstColor, 0);
        int defFirstColorId = typedArray.getResourceId(StyleableIds.CircularTimeProgress_defaultStrokeFirstColor, 0);
        if (defFirstColorId != 0) {
            firstColor = ThemeUtils.getColor(getContext(), firstColorId, defFirstColorId);
        } else {
            // Without a default colour id the first gradient colour is opaque black; the second
            // gradient colour and the text colour fall back to opaque blue.
            firstColor = 0xff000000;
        }

        int secondColorId = typedArray.getResourceId(StyleableIds.CircularTimeProgress_styledStrokeSecondColor, 0);
        int defSecondColorId = typedArray.getResourceId(StyleableIds.CircularTimeProgress_defaultStrokeSecondColor, 0);
        if (defSecondColorId != 0) {
            secondColor = ThemeUtils.getColor(getContext(), secondColorId, defSecondColorId);
        } else {
            secondColor = 0xff0000ff;
        }

        int textColorId = typedArray.getResourceId(StyleableIds.CircularTimeProgress_styledTimerTextColor, 0);
        int defTextColorId = typedArray.getResourceId(StyleableIds.CircularTimeProgress_defaultTimerTextColor, 0);

        int textColor = 0xff0000ff;
        if (defTextColorId != 0) {
            textColor = ThemeUtils.getColor(getContext(), textColorId, defTextColorId);
        }

        int bgColorId = typedArray.getResourceId(StyleableIds.CircularTimeProgress_styledStrokeBgColor, 0);
        int defBgColorId = typedArray.getResourceId(StyleableIds.CircularTimeProgress_defaultStrokeBgColor, 0);

        int bgColor;
        if (defBgColorId != 0) {
            bgColor = ThemeUtils.getColor(getContext(), bgColorId, defBgColorId);
        } else {
            // Without a default background colour the ring uses the text colour passed through
            // ThemeUtils.scaleAlpha with 0.3.
            bgColor = ThemeUtils.scaleAlpha(0.3f, textColor);
        }

        typedArray.recycle();

        arcBounds = new RectF();

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeBgWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(arcBounds, bgPaint);
        float percentage = progress * 100 / totalSeconds;
        // Sweep in degrees; e.g. progress 30 of 120 gives 25 percent and 90 degrees. The arc
        // starts at 273 degrees, measured clockwise from the 3 o'clock position as Canvas arcs
        // are.
        float angle = 360 * percentage / 100;
        canvas.drawArc(arcBounds, 273, angle, false, progressPaint);

        String timerText = String.valueOf(Math.round(progress));

        if (!TextUtils.isEmpty(unitText)) {
            textPaint.setTextSize(unitTextSize);
            float x = (getWidth() - textPaint.measureText(unitText)) / 2.0f;
            // The baselines hold descent plus ascent, normally negative, so subtracting one lowers
            // the point by half the text height and centres the text; the label sits above the
            // centre and the timer below it by 0.8 of the label height.
            float y = ((getHeight() - timerTextBaseline) / 2.0f) - 0.8f * unitTextBaseline;
            canvas.drawText(unitText, x, y, textPaint);
        }

        textPaint.setTextSize(timerTextSize);
        float x = (getWidth() - textPaint.measureText(timerText)) / 2.0f;
        float y = ((getHeight() - timerTextBaseline) / 2.0f) + 0.8f * unitTextBaseline;
        canvas.drawText(timerText, x, y, textPaint);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values above totalSeconds are clamped; e.g. 150 with a total of 100 stores 100.
        this.progress = (progress <= totalSeconds) ? progress : totalSeconds;

        invalidate();
    }

    public float getTotalSeconds() {
        return totalSeconds;
    }

    /**
     * Only stores the value; the arc uses it on the next draw.
     */
    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The square side is the smaller of the two default sizes.
        int minSize = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(minSize, minSize);

        float dx = (strokeWidth > strokeBgWidth) ? strokeWidth : strokeBgWidth;

        // Inset by half the thicker stroke so the ring is not clipped; e.g. side 200 with strokes
        // 8 and 4 gives bounds from 4 to 196.
        arcBounds.set(dx / 2f, dx / 2f, minSize - dx / 2f, minSize - dx / 2f);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        SweepGradient sweepGradient = new SweepGradient(w / 2f, h / 2f, secondColor, firstColor);
        Matrix gradientMatrix = new Matrix();
        // Rotates around the centre of arcBounds, which onMeasure has already set because
        // measuring comes before the size change is reported.
        gradientMatrix.setRotate(267f, arcBounds.centerX(), arcBounds.centerY());
        sweepGradient.setLocalMatrix(gradientMatrix);
        progressPaint.setShader(sweepGradient);

        // Text sizes follow the height; e.g. 300 gives a 100 px timer and a 66 px label.
        timerTextSize = h / 3f;
        unitTextSize = timerTextSize * 0.66f;

        textPaint.setTextSize(unitTextSize);
        if (TextUtils.isEmpty(unitText)) {
            // A zero baseline keeps the timer centred when there is no label.
            unitTextBaseline = 0f;
        } else {
            unitTextBaseline = textPaint.descent() + textPaint.ascent();
        }

        textPaint.setTextSize(timerTextSize);
        timerTextBaseline = textPaint.descent() + textPaint.ascent();
    }
}
