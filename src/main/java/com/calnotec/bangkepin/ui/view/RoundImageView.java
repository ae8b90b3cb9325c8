package com.calnotec.bangkepin.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose four corners can each be rounded by its own radius, in dp.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    /** Radii in px: top-left, top-right, bottom-right, bottom-left, each as an x and y pair. */
    private final float[] radii = new float[8];

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the corner radii in dp; 0 leaves a corner square.
     */
    public void setRadius(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        // The arguments give left-bottom before right-bottom, but the path goes clockwise, so
        // right-bottom is stored first. Example: at density 3, leftTop 4 becomes 12 px.
        radii[0] = radii[1] = leftTop * density;
        radii[2] = radii[3] = rightTop * density;
        radii[4] = radii[5] = rightBottom * density;
        radii[6] = radii[7] = leftBottom * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so the clip follows size changes.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        // Clipping before the image is drawn is what cuts the corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
        // Restores the canvas so that drawing after this is not clipped.
        canvas.restoreToCount(save);
    }
}
