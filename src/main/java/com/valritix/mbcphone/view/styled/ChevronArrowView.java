/*
 * Draws a chevron of two stroked lines that meet at the horizontal centre and point up or down.
 * The constructor resolves the stroke colour from styled attributes and fixes a 5 dp stroke,
 * onDraw computes the endpoints from the current size, and setUp flips the direction and requests
 * a redraw.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.resources2.ColorIds;
import app.resources2.StyleableIds;

import app.dialogs.ThemeUtils;

public class ChevronArrowView extends View {

    public Paint strokePaint;
    public int strokeWidth;
    public boolean pointsUp = true;

    public ChevronArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.ChevronArrowView);
        int strokeColorId = typedArray.getResourceId(StyleableIds.ChevronArrowView_styledStrokeColor, 0);
        int defaultColorId = typedArray.getResourceId(StyleableIds.ChevronArrowView_defaultStrokeColor, ColorIds.greenishTeal);
        // Resolves the styled colour id, falling back to the default id, which itself falls back
        // to greenishTeal when unset.
        int color = ThemeUtils.getColor(getContext(), strokeColorId, defaultColorId);
        typedArray.recycle();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(color);
        // 5 dp converted to pixels and truncated; a density of 2 gives 10.
        strokeWidth = (int) (5f * getContext().getResources().getDisplayMetrics().density);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.BEVEL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();
        float x1, y1, x2, y2;

        if (pointsUp) {
            // Endpoints are inset by half the stroke so the round caps stay inside the view; e.g.
            // 40x20 with a 10 px stroke gives (5,15) to (20,5) to (35,15).
            x1 = strokeWidth / 2f;
            y1 = height - strokeWidth / 2f;
            x2 = width / 2f;
            y2 = strokeWidth / 2f;
            canvas.drawLine(x1, y1, x2, y2, strokePaint);
            // The second segment starts where the first ended, so both lines share the apex; the
            // drawLine after the branch draws it for either direction.
            x1 = x2;
            y1 = y2;
            x2 = width - strokeWidth / 2f;
            y2 = height - strokeWidth / 2f;
        } else {
            x1 = strokeWidth / 2f;
            y1 = strokeWidth / 2f;
            x2 = width / 2f;
            y2 = height - strokeWidth / 2f;
            canvas.drawLine(x1, y1, x2, y2, strokePaint);
            x1 = x2;
            y1 = y2;
            x2 = width - strokeWidth / 2f;
            y2 = strokeWidth / 2f;
        }
        canvas.drawLine(x1, y1, x2, y2, strokePaint);
    }

    public void setUp(boolean up) {
        this.pointsUp = up;
        invalidate();
    }
}
