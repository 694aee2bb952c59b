/*
 * Picasso transformation that crops the image to a circle and strokes a ring along its rim; the
 * key includes colour and width, so each pair is cached separately.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

import app.image.CircleTransform;

/**
 * Crops the image to a circle and draws a ring of the given colour and width along its edge.
 */
public class BorderTransform implements Transformation {

    private final int color;
    private final int widthPx;

    public BorderTransform(int color, int widthPx) {
        this.color = color;
        this.widthPx = widthPx;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = new CircleTransform().transform(source);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(widthPx);
        paint.setColor(color);
        // The stroke is centred on the radius, so subtracting the width keeps the ring inside the
        // bitmap: 200 px with width 10 gives radius 95 and a ring from 90 to 100.
        float radius = (Math.min(result.getWidth(), result.getHeight()) - widthPx) / 2f;
        new Canvas(result).drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, radius, paint);
        return result;
    }

    @Override
    public String key() {
        return "border(" + color + "," + widthPx + ")";
    }
}
