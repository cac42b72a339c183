/*
 * Plain stand-in for com.wang.avi.AVLoadingIndicatorView (the AVLoadingIndicatorView library),
 * which no package registry serves. The real view animates one of many loading indicators chosen
 * by custom XML attributes; this one is a plain View that draws a still row of three dots, sized
 * by its layout, and takes only the android: attributes of any View. The app only shows and hides
 * it (setVisibility).
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final int DEFAULT_SIZE_DP = 48;
    private static final int DOT_COLOR = 0xFF607D8B;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(DOT_COLOR);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Three dots side by side, each in a third of the width.
        float radius = Math.min(width / 6f, height / 2f) * 0.7f;
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < 3; i++) {
            float centerX = getPaddingLeft() + width * (2 * i + 1) / 6f;
            canvas.drawCircle(centerX, centerY, radius, dotPaint);
        }
    }
}
