/*
 * Draws the bitmap itself in onDraw, underneath a CropView child. The matrix is recomputed on
 * every draw from the current view size.
 */
package com.weldetec.android.shopbuyer.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows a photo under the CropView frame. The photo is scaled so that its shorter side just fills
 * the frame's square and centred on it, so the frame always marks the photo's centred square,
 * which crop() returns.
 */
public class CropPhotoView extends FrameLayout {

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();

    public CropPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; this turns it back on.
        setWillNotDraw(false);
        addView(new CropView(context));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /** The square of the photo that lies under the frame, at the photo's own resolution. */
    public Bitmap crop() {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int side = Math.min(w, h);
        // Takes the centred square: a 400x300 bitmap gives side 300, starting at x 50 and y 0.
        return Bitmap.createBitmap(mBitmap, (w - side) / 2, (h - side) / 2, side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // BORDERDISTANCE is subtracted from both sides of the width, and the bitmap's shorter side
        // is scaled to fit what remains.
        float scale = (getWidth() - CropView.BORDERDISTANCE * 2) / (float) Math.min(w, h);
        // Moves the bitmap's centre to the origin, scales it about that point, then moves it to
        // the view's centre.
        mMatrix.setTranslate(-w / 2f, -h / 2f);
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(mBitmap, mMatrix, null);
    }
}
