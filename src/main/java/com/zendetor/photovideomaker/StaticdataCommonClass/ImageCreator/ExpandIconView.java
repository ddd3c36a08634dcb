package com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arrow of two lines that turns from pointing up (fraction 0, panel collapsed) to pointing down
 * (fraction 1, panel expanded).
 */
public class ExpandIconView extends View {

    private float fraction = 0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ExpandIconView(Context context) {
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The arrow follows the panel directly, so animate is not used.
     */
    public void setFraction(float fraction, boolean animate) {
        this.fraction = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float halfWidth = w / 3;
        // Half the height of the arrow: the tip is above the ends at 0 and below them at 1.
        float rise = (h / 6) * (1 - 2 * fraction);
        path.reset();
        path.moveTo(cx - halfWidth, cy + rise);
        path.lineTo(cx, cy - rise);
        path.lineTo(cx + halfWidth, cy + rise);
        canvas.drawPath(path, paint);
    }
}
