/*
 * Static helpers that fill Android views from model values: text, button labels, icons,
 * Picasso-loaded images and dates phrased relative to now. Most of them hide a view when there is
 * nothing to show, and some never make it visible again, so a recycled view hidden once stays
 * hidden until another call shows it. setTimeOrText falls back to setRelativeTime, which sends
 * future times to formatRelative, which in turn uses isWithinTwoDays to pick its reference day.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.align.android.R;
import com.midanor.building.model.Action;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.widget.CrossFadeImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.support.BuildingHelper;
import app.time.Dates;

public class BindingUtils {

    public static void setFirstLine(TextView textView, List<String> strings) {
        textView.setText((strings.size() > 0) ? strings.get(0) : "");
    }

    /**
     * Phrases d relative to a reference time at day resolution, adding the time of day when
     * timeDate is true. When d falls on today or the next day, the span is measured from today
     * itself; otherwise the reference point is moved back one day with Dates.shift.
     */
    public static String formatRelative(Date today, Date d, boolean timeDate) {
        final int DATE_FORMAT = timeDate
                ? DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME
                : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY;
        long start = 0;
        long end = 0;
        String when;
        try {
            if (isWithinTwoDays(today, d)) {
                start = d.getTime();
                end = today.getTime();
            } else {
                start = d.getTime();
                end = Dates.shift(today, -1).getTime();
            }
            when = DateUtils.getRelativeTimeSpanString(start, end, DateUtils.DAY_IN_MILLIS, DATE_FORMAT).toString();
        } catch (NullPointerException npe) {
            start = d.getTime();
            end = Dates.shift(today, -1).getTime();
            when = DateUtils.getRelativeTimeSpanString(start, end, DateUtils.DAY_IN_MILLIS,
                    DATE_FORMAT | DateUtils.FORMAT_12HOUR).toString();
        }
        return when;
    }

    /**
     * The order of the arguments matters: a date2 on the day before date1 returns false.
     */
    private static boolean isWithinTwoDays(Date date1, Date date2) {
        // Check within 2 days of each other (today or tomorrow)
        Date date1NextDay = Dates.addDays(date1, 1);

        // If date1 or date1NextDay is on same date as date2, return true.
        if (Dates.isSameDay(date1, date2)
                || Dates.isSameDay(date1NextDay, date2)) {
            return true;
        }

        return false;
    }

    public static void loadActionIcon(ImageView imageView, Action action) {
        if (action != null) {
            loadFittedImage(imageView, action.getIconUrl());
        }
    }

    public static void loadFirstImage(ImageView imageView, List<String> imageUrls) {
        if (imageUrls != null && imageUrls.size() > 0) {
            loadImage(imageView, imageUrls.get(0));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void loadFittedImage(ImageView imageView, String imageUrl) {
        loadImageInternal(imageView, imageUrl, true);
    }

    public static void loadImage(ImageView imageView, String imageUrl) {
        loadImageInternal(imageView, imageUrl, false);
    }

    /**
     * A null or empty URL leaves the view untouched, neither hidden nor cleared; otherwise the
     * view is made visible before the load starts. With fitImage set, Picasso resizes the image to
     * the view's measured bounds.
     */
    private static void loadImageInternal(ImageView imageView, String imageUrl, boolean fitImage) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            Picasso picasso = Picasso.get();
            RequestCreator requestCreator = picasso.load(imageUrl).noPlaceholder().noFade();
            if (fitImage) {
                requestCreator.fit();
            }
            requestCreator.into(imageView);
        }
    }

    public static void loadBinderActionIcon(ImageView imageView, AbstractBinder.Action action) {
        if (action != null) {
            int iconResId = action.iconResId;
            // A bundled drawable wins over a URL; with neither, the view is left as it was.
            if (iconResId != 0) {
                setThemedIcon(imageView, iconResId);
            } else if (!TextUtils.isEmpty(action.iconUrl)) {
                loadFittedImage(imageView, action.iconUrl);
            }
        }
    }

    public static void setCrossFadeImages(CrossFadeImageView crossFadeImageView, List<String> urls) {
        // An empty or null list clears the current drawable as well as hiding the view, so no
        // image from an earlier binding remains.
        int visibility = View.VISIBLE;
        if (urls != null && !urls.isEmpty()) {
            crossFadeImageView.setImageUrls(urls);
        } else {
            crossFadeImageView.setImageDrawable(null);
            visibility = View.GONE;
        }
        crossFadeImageView.setVisibility(visibility);
    }

    public static void setThemedIcon(ImageView imageView, int drawableRes) {
        TypedValue value = new TypedValue();
        // The theme's themeType attribute decides the tint: only the exact string dark turns the
        // icon white, and any other value clears a tint left by an earlier bind.
        imageView.getContext().getTheme().resolveAttribute(R.attr.themeType, value, true);
        final boolean isDark = value.string != null && "dark".equals(value.string);
        if (isDark) {
            imageView.setColorFilter(Color.WHITE);
        } else {
            imageView.setColorFilter(null);
        }
        if (drawableRes != 0) {
            imageView.setImageResource(drawableRes);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    public static void setRelativeTime(TextView timeTextView, long millis) {
        Date d1 = BuildingHelper.convertToLocalTime(timeTextView.getContext(), System.currentTimeMillis());
        Date d2 = BuildingHelper.convertToLocalTime(timeTextView.getContext(), millis);
        String relative;
        // Future times go through formatRelative with both date and time. Past positive times use
        // the platform's relative date-time string, which shows a numeric date once the time is
        // more than two days old. A millis of zero or below keeps the existing text but still
        // makes the view visible.
        if (millis > d1.getTime()) {
            relative = formatRelative(d1, d2, true /*include time and date*/);
            timeTextView.setText(relative);
        } else if (millis > 0) {
            relative = DateUtils.getRelativeDateTimeString(timeTextView.getContext(),
                    millis,
                    0L,
                    TimeUnit.DAYS.toMillis(2),
                    DateUtils.FORMAT_NUMERIC_DATE).toString();
            timeTextView.setText(relative);
        }
        timeTextView.setVisibility(View.VISIBLE);
    }

    public static void setTimeOrText(TextView textView, long millis, String text) {
        if (!TextUtils.isEmpty(text)) {
            setTextOrHide(textView, text);
        } else {
            setRelativeTime(textView, millis);
        }

    }

    public static void setButtonText(Button button, int stringRes) {
        int visibility = View.VISIBLE;
        // A zero resource id hides the button; any other id shows it, so a recycled button is made
        // visible again.
        if (stringRes != 0) {
            button.setText(stringRes);
        } else {
            visibility = View.GONE;
        }
        button.setVisibility(visibility);
    }

    public static void setTextResource(TextView textView, int stringRes) {
        // Unlike setButtonText, a non-zero id does not restore visibility.
        if (stringRes != 0) {
            textView.setText(stringRes);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setTextOrHide(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setTimeText(TextView timeTextView, Date date) {
        // A null date leaves both the text and the visibility as they were.
        if (date == null) {
            return;
        }
        timeTextView.setText(DateFormat.getTimeFormat(timeTextView.getContext()).format(date));
        timeTextView.setVisibility(View.VISIBLE);
    }

}
