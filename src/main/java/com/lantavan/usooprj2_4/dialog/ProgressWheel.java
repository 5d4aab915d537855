/*
 * Draws a quarter-circle arc and one centred line of text; while spinning, each draw moves the arc
 * 10 degrees and schedules the next draw 30 ms later, so onDraw drives the animation itself.
 */
package com.lantavan.usooprj2_4.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spinner of PdfCreatorActivity: an arc that turns around a line of text while the report is
 * written.
 */
public class ProgressWheel extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private String text = "";
    private boolean spinning;
    private int startAngle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setColor(Color.rgb(88, 179, 220));
        textPaint.setColor(Color.rgb(34, 34, 34));
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width keeps the 8 dp stroke, centred on the oval's edge,
        // inside the view.
        float inset = arcPaint.getStrokeWidth();
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcBounds, startAngle, 90, false, arcPaint);
        // The baseline centres the text vertically: with height 100, ascent -15 and descent 4 it
        // is (100 + 15 - 4) / 2 = 55.5.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
        if (spinning) {
            // 36 steps of 10 degrees make one turn, about 1.08 s at 30 ms a frame; % 360 keeps the
            // angle in 0..350.
            startAngle = (startAngle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
