/*
 * Array adapter for a drop-down whose position 0 is a header string loaded from a resource.
 * Entries the caller adds later follow it. The header row reports itself disabled, so it cannot be
 * picked. In the drop-down it is drawn bold on the theme's divider colour, and a trailing asterisk
 * is dropped from its text.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.align.android.R;

public class DropDownHeaderAdapter extends ArrayAdapter<CharSequence> {

    private final String header;
    private final int dividerColor;

    public DropDownHeaderAdapter(Context context, int resource, int stringRes) {
        super(context, resource);

        header = context.getString(stringRes);
        final TypedValue typedValue = new TypedValue();
        // Resolves the theme attribute, following references; data then holds the colour value
        // used for the header background.
        getContext().getTheme().resolveAttribute(R.attr.horizontalDividerColor, typedValue, true);
        dividerColor = typedValue.data;

        // Inserted at 0 so the header always occupies the first position.
        insert(header, 0);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list consult isEnabled, which rules out position 0 only.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View baseView = super.getDropDownView(position, convertView, parent);

        if (baseView instanceof TextView) {
            if (position == 0) {
                String text = header;
                // The asterisk is removed only in the drop-down row, so "Unit*" shows as "Unit".
                if (text.endsWith("*")) {
                    text = text.substring(0, text.length() - 1);
                }
                final TextView headerTextView = (TextView) baseView;
                headerTextView.setText(text);
                headerTextView.setTypeface(null, Typeface.BOLD);
                baseView.setBackgroundColor(dividerColor);
                // Drawn disabled; isEnabled keeps the header row from being picked from the list.
                baseView.setEnabled(false);
            } else {
                ((TextView) baseView).setTypeface(null, Typeface.NORMAL);
                // Drop-down views are reused between positions, so a former header view must lose
                // its background and be re-enabled.
                baseView.setBackground(null);
                baseView.setEnabled(true);
            }
        }

        return baseView;
    }
}
