// Stand-in for the iOS-style dialog library's CamomileSpinner: a still ring of twelve dots in the
// given colour (no animation runs, so the main looper can go idle).
package com.gmail.samehadar.iosdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CamomileSpinner extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CamomileSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void start() {
        invalidate();
    }

    public void recreateWithParams(Context context, int color, int duration, boolean clockwise) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = Math.min(cx, cy) * 0.75f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < 12; i++) {
            double angle = Math.PI * 2 * i / 12;
            paint.setAlpha(alpha * (i + 1) / 12);
            canvas.drawCircle(cx + (float) (ring * Math.sin(angle)),
                    cy - (float) (ring * Math.cos(angle)), ring / 6, paint);
        }
        paint.setAlpha(alpha);
    }
}
