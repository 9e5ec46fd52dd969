/*
 * Clips the image to a rounded rectangle the size of the view, with a 10dp corner radius.
 */
package garnevel.android.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundRectCornerImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final float radius;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 10dp in pixels, so 30px at density 3.0.
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused on each draw, so it is cleared first; otherwise rectangles from
        // earlier sizes would stay in the clip.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw so that it applies to the image drawing.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
