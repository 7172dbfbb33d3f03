package com.evtavio.androidaudiomobplugin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The countdown's progress drawable: a white ring, drawn clockwise from the top over the fraction
 * of the ad that remains.
 */
public class CircularProgressBarDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * The fraction from 0 to 1; the countdown starts full.
     */
    private float progress = 1f;

    public CircularProgressBarDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke is a tenth of the shorter side: a 100 x 80 box gets an 8 px stroke.
        float strokeWidth = Math.min(getBounds().width(), getBounds().height()) * 0.1f;
        paint.setStrokeWidth(strokeWidth);
        arcBounds.set(getBounds());
        // The stroke is centred on the arc, so insetting by its full width keeps the ring inside
        // the bounds.
        arcBounds.inset(strokeWidth, strokeWidth);
        // -90 degrees is the top; a progress of 0.25 sweeps 90 degrees.
        canvas.drawArc(arcBounds, -90f, 360f * progress, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
