/*
 * A Drawable that cycles through a LayerDrawable's layers on its own timer: start records the
 * start time and schedules run, run invalidates and reschedules itself about every 33 ms while
 * running, and draw picks the layers from the elapsed time. While stopped, elapsed counts as zero,
 * so only the first layer shows.
 */
package graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

/**
 * Shows the layers of a LayerDrawable one at a time, each for SHOW_MS, cross-fading into the next
 * over FADE_MS, in a loop while started.
 */
public class AnimatedBackgroundDrawable extends Drawable implements Runnable {

    static final long SHOW_MS = 6000;
    static final long FADE_MS = 1500;
    private static final long FRAME_MS = 33;

    private final LayerDrawable layers;
    private boolean running;
    private long startTime;
    private int baseAlpha = 255;

    public AnimatedBackgroundDrawable(LayerDrawable layers) {
        this.layers = layers;
    }

    public void start() {
        // Calling start again while running keeps the original start time, so the cycle does not
        // jump back.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(this, startTime + FRAME_MS);
        }
    }

    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public void run() {
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int count = layers.getNumberOfLayers();
        if (count == 0) {
            return;
        }
        // Each cycle lasts 7500 ms. With three layers and 14000 ms elapsed, current is 14000/7500
        // = 1 and inCycle is 6500, which is past the 6000 ms show time, so layer 2 fades in at
        // 255*500/1500 = 85 over layer 1.
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
        long cycle = SHOW_MS + FADE_MS;
        int current = (int) ((elapsed / cycle) % count);
        long inCycle = elapsed % cycle;

        drawLayer(canvas, current, 255);
        if (inCycle > SHOW_MS && count > 1) {
            drawLayer(canvas, (current + 1) % count, (int) (255 * (inCycle - SHOW_MS) / FADE_MS));
        }
    }

    private void drawLayer(Canvas canvas, int index, int alpha) {
        Drawable layer = layers.getDrawable(index);
        // The fade alpha is scaled by the alpha set on this drawable, so 85 with a base of 128
        // gives 42.
        layer.setAlpha(alpha * baseAlpha / 255);
        layer.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (int i = 0; i < layers.getNumberOfLayers(); i++) {
            layers.getDrawable(i).setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        baseAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        layers.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
