/*
 * Draws a red one-dp overlay sized to the view. Unless showOnlyTarget is set, it draws vertical
 * and horizontal lines every 50 dp, placed so that one line of each runs through the centre. In
 * every case it draws a 12 dp circle with a cross at the centre. toggleShowOnlyTarget flips the
 * mode and requests a redraw.
 */
package com.ralvetec.compassmilitary.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the map and draws grid lines and a target at the centre, or the target alone.
 */
public class GridView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showOnlyTarget;

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AppManager.getInstance().pxFromDp(1));
    }

    public void toggleShowOnlyTarget() {
        showOnlyTarget = !showOnlyTarget;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth(), height = getHeight();
        float step = AppManager.getInstance().pxFromDp(50);
        if (!showOnlyTarget) {
            // Starting at (width / 2) % step makes a line fall on the centre; with a width of 1080
            // px and a 150 px step the lines sit at 90, 240, 390, 540 and so on.
            for (float x = width / 2 % step; x < width; x += step) {
                canvas.drawLine(x, 0, x, height, paint);
            }
            for (float y = height / 2 % step; y < height; y += step) {
                canvas.drawLine(0, y, width, y, paint);
            }
        }
        float radius = AppManager.getInstance().pxFromDp(12);
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        // Each cross arm reaches twice the radius from the centre, so the cross extends past the
        // circle.
        canvas.drawLine(width / 2 - 2 * radius, height / 2, width / 2 + 2 * radius, height / 2, paint);
        canvas.drawLine(width / 2, height / 2 - 2 * radius, width / 2, height / 2 + 2 * radius, paint);
    }
}
