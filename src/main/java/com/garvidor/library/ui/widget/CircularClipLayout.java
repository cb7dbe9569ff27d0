package com.garvidor.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * {@link FrameLayout} which clips all the children in a circular area.
 * The clipping is applied in the {@link #dispatchDraw(Canvas)} method,
 * whereas the circle path (centered in the view, with the radius fitting the smaller side)
 * is built in {@link #onSizeChanged(int, int, int, int)}.
 */
public class CircularClipLayout extends FrameLayout {
    private final Path clipPath;

    public CircularClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Saving first and restoring to that count afterwards keeps the circular clip from
        // applying to anything the parent draws after the children.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the smaller side. For example, a 200x120 view gets a circle of radius
        // 60 centred at (100, 60).
        clipPath.addCircle(w/2f, h/2f, Math.min(w/2f, h/2f), Path.Direction.CW);
        clipPath.close();
    }
}
