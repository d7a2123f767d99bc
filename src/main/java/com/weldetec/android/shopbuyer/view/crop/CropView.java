/*
 * Draws a square crop frame over whatever is under this view. Four translucent black rectangles
 * shade everything outside a centered square, and four 2-pixel white lines outline the square. The
 * square's side is the view width minus a 50-pixel margin on each side, and the square is centered
 * vertically.
 */
package com.weldetec.android.shopbuyer.view.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CropView extends View {
    /**
     * Horizontal margin in pixels between each view edge and the square's left or right side.
     */
    public final static int BORDERDISTANCE = 50;
    private Paint mPaint = new Paint();

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Side of the square. For example, width 600 and height 1000 give borderlength 500, so the
        // square spans x 50..550 and y 250..750.
        int borderlength = width - (BORDERDISTANCE * 2);
        mPaint.setColor(0xAA000000);
        canvas.drawRect(0, 0, width, (height - borderlength) / 2, mPaint);
        canvas.drawRect(0, (height + borderlength) / 2, width, height, mPaint);
        canvas.drawRect(0, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        // borderlength + BORDERDISTANCE equals width - BORDERDISTANCE, so this strip starts
        // exactly at the square's right edge.
        canvas.drawRect(borderlength + BORDERDISTANCE, (height - borderlength) / 2, width,
                (height + borderlength) / 2, mPaint);
        // The same Paint is reused, so the color is switched from shading to white before the
        // outline is drawn.
        mPaint.setColor(0xffffffff);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE,
                (height - borderlength) / 2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (height + borderlength) / 2, width - BORDERDISTANCE,
                (height + borderlength) / 2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        canvas.drawLine(width - BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE,
                (height + borderlength) / 2, mPaint);

    }
}
