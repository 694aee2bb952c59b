/*
 * Bitmap and view styling helpers: a RenderScript blur that shrinks the image first, a dp-to-pixel
 * conversion, a coloured rounded border for views, and a Picasso Transformation that applies the
 * blur during image loading. blurTransformation delegates to blurBitmap, and applyBorder uses
 * dpToPx. No state is shared between calls.
 */
package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Transformation;

public class ImageUtils {

    /**
     * Returns a blurred bitmap at 10% of the input size, so 400x300 becomes 40x30. Shrinking first
     * cuts the work and widens the blur when the result is shown enlarged. An input under 5 px on
     * either side rounds to 0, which createScaledBitmap rejects.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image) {
        final float iconSmallerFactor = 0.1f;
        Bitmap small = Bitmap.createScaledBitmap(
                image,
                Math.round(image.getWidth() * iconSmallerFactor),
                Math.round(image.getHeight() * iconSmallerFactor),
                false);

        try {
            final Bitmap result = Bitmap.createBitmap(small);

            RenderScript renderScript = RenderScript.create(context);
            try {

                ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                Allocation smallIn = Allocation.createFromBitmap(renderScript, small);
                Allocation smallOut = Allocation.createFromBitmap(renderScript, result);

                // 25 is the largest radius ScriptIntrinsicBlur accepts.
                final float blurRadius = 25f;
                theIntrinsic.setRadius(blurRadius);
                theIntrinsic.setInput(smallIn);
                theIntrinsic.forEach(smallOut);

                // Copies the blurred output allocation back into result's pixels.
                smallOut.copyTo(result);

            } finally {
                // The RenderScript context is destroyed even if the blur throws, and the outer
                // finally then recycles small.
                renderScript.destroy();
            }
            return result;
        } finally {
            small.recycle();
        }
    }

    public static int dpToPx(float dp) {
        // Uses the system display density rather than a view's context. At density 2.0, 3 dp gives
        // 6 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void applyBorder(View view, String colorStr) {
        // colorStr is hex without '#', such as FF0000 or 80FF0000. A malformed value makes
        // Color.parseColor throw IllegalArgumentException.
        final int color = Color.parseColor("#" + colorStr);
        final float borderWidthDp = 3;
        final int borderWidthPx = dpToPx(borderWidthDp);
        final float density = view.getContext().getResources().getDisplayMetrics().density;
        final float defaultRadiusDp = 1f;
        final float defaultRadius = defaultRadiusDp * density;

		// SelectableRoundedImageView draws its own border, so it takes the width and corner radii
		// in dp directly.
		if (view instanceof SelectableRoundedImageView) {
			SelectableRoundedImageView sriv = (SelectableRoundedImageView) view;
			sriv.setBorderColor(color);
			sriv.setBorderWidthDP(borderWidthDp);
			sriv.setCornerRadiiDP(defaultRadiusDp, defaultRadiusDp, defaultRadiusDp, defaultRadiusDp);

		} else {
            // Each side's padding is raised to at least the border width so content does not cover
            // the stroke. Padding that is already larger is kept.
            view.setPadding(
                    Math.max(borderWidthPx, view.getPaddingLeft()),
                    Math.max(borderWidthPx, view.getPaddingTop()),
                    Math.max(borderWidthPx, view.getPaddingRight()),
                    Math.max(borderWidthPx, view.getPaddingBottom()));

            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setShape(GradientDrawable.RECTANGLE);
            borderDrawable.setCornerRadii(new float[]{
                    defaultRadius, defaultRadius,
                    defaultRadius, defaultRadius,
                    defaultRadius, defaultRadius,
                    defaultRadius, defaultRadius});
            borderDrawable.setStroke(borderWidthPx, color);

            if (view.getBackground() instanceof LayerDrawable) {
                // mutate lets a layer be added without changing other views that share this
                // drawable's state. Each call on such a view adds one more border layer.
                final LayerDrawable layerDrawable = (LayerDrawable) view.getBackground().mutate();
                layerDrawable.addLayer(borderDrawable);
                view.setBackground(layerDrawable);

            } else if (view.getBackground() == null) {
                view.setBackground(borderDrawable);

            } else {
                // Any other background stays as the bottom layer, with the border drawn over it.
                Drawable[] layers = new Drawable[2];
                layers[0] = view.getBackground();
                layers[1] = borderDrawable;
                view.setBackground(new LayerDrawable(layers));
            }
        }
    }

    public static Transformation blurTransformation(final Context context, String radius) {
        // Picasso expects transform to return a new bitmap and recycle source, which the finally
        // does.
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                try {
                    return blurBitmap(context, source);
                } finally {
                    source.recycle();
                }
            }

            @Override
            public String key() {
                // Picasso uses key() to tell transformations apart in its cache, and this key is
                // built from radius.
                return String.format("blur %s", radius);
            }
        };
    }
}
