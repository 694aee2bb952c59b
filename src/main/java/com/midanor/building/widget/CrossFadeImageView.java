/*
 * Cycles through a list of image addresses with Picasso, the view itself acting both as load
 * target and as the Runnable posted to its own handler. setImageUrls resets the list and loads the
 * first image; each finished or failed load calls scheduleNext, which after SHOW_MS runs run() to
 * advance the index and load the next, while onBitmapLoaded fades from the image in view to the
 * new one. Posting happens only while attached and with more than one address.
 */
package com.midanor.building.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midanor.building.SmartBuildingApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of images one after another, each for SHOW_MS, cross-fading from one to the next.
 */
public class CrossFadeImageView extends ImageView implements Target, Runnable {

    static final long SHOW_MS = 4000;
    static final int FADE_MS = 800;

    private final List<String> urls = new ArrayList<>();
    private int index;

    public CrossFadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrls(List<String> imageUrls) {
        // Drops any pending advance before the list changes, so an old timer cannot step through
        // the new list.
        removeCallbacks(this);
        urls.clear();
        urls.addAll(imageUrls);
        index = 0;
        setImageDrawable(null);
        load();
    }

    private Picasso picasso() {
        return SmartBuildingApplication.getInstance(getContext()).getPicasso();
    }

    private void load() {
        // Cancels any in-flight load into this view first, so a late bitmap from the previous
        // address does not land after the switch.
        picasso().cancelRequest((Target) this);
        if (!urls.isEmpty()) {
            picasso().load(urls.get(index)).into((Target) this);
        }
    }

    /** Moves on to the next image. */
    @Override
    public void run() {
        // Wraps around: with three addresses the index goes 0, 1, 2, 0.
        index = (index + 1) % urls.size();
        load();
    }

    @Override
    public void onBitmapLoaded(android.graphics.Bitmap bitmap, Picasso.LoadedFrom from) {
        Drawable next = new BitmapDrawable(getResources(), bitmap);
        Drawable current = getDrawable();
        if (current instanceof TransitionDrawable) {
            // Takes the second layer of an earlier fade, the image now in view, so fades never
            // nest TransitionDrawables inside each other.
            current = ((TransitionDrawable) current).getDrawable(1);
        }
        if (current == null) {
            setImageDrawable(next);
        } else {
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{current, next});
            transition.setCrossFadeEnabled(true);
            setImageDrawable(transition);
            transition.startTransition(FADE_MS);
        }
        scheduleNext();
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        scheduleNext();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    private void scheduleNext() {
        removeCallbacks(this);
        // A single image has nothing to advance to; onAttachedToWindow calls this again, so the
        // cycle resumes after reattachment.
        if (urls.size() > 1 && isAttachedToWindow()) {
            postDelayed(this, SHOW_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
