/*
 * Flattens contacts into rows, each an entry whose key is the row type and whose value is the text
 * shown. Type 0 is a contact title, 2 is an email, 3 is a call number and 4 is a text number; type
 * 1 gets a link icon when binding. The key doubles as the RecyclerView view type. Title rows use
 * the title layout and the other types use the icon layout. Tapping any non-title row sends its
 * entry to the listener, if one was given.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.Contact;
import com.squareup.picasso.Picasso;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends BaseItemAdapter<Map.Entry<Integer, String>> {

    private final Picasso imageLoader;
    /**
     * Created once per adapter and reused for every title row.
     */
    private final Typeface titleTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

    public ContactAdapter(Context context, ItemSelectionListener<Map.Entry<Integer, String>> listener, List<Contact> contacts) {
        super(listener);

        imageLoader = SmartBuildingApplication.getInstance(context).getPicasso();

        List<Map.Entry<Integer, String>> entries = new ArrayList<>();
        collectEntries(entries, contacts);
        replaceItems(entries);
    }

    /**
     * A contact without a title adds nothing, even if it has a phone or email. A contact with a
     * title, phone type CALL_AND_TEXT and an email gives four rows: title, call (3), text (4) and
     * email (2), with the same number used twice.
     */
    private void addContactEntries(List<Map.Entry<Integer, String>> entries, Contact contact) {
        final String title = contact.getTitle();
        if (!TextUtils.isEmpty(title)) {
            entries.add(new AbstractMap.SimpleEntry<>(0, title));

            // Counted after the title is added, so an unchanged size means no detail row followed
            // it.
            final int preRemoveCount = entries.size();
            final Contact.PhoneType phoneType = contact.getPhoneType();
            if (phoneType == Contact.PhoneType.CALL || phoneType == Contact.PhoneType.CALL_AND_TEXT) {
                addEntry(entries, contact.getPhone(), 3);
            }

            if (phoneType == Contact.PhoneType.TEXT || phoneType == Contact.PhoneType.CALL_AND_TEXT) {
                addEntry(entries, contact.getPhone(), 4);
            }

            addEntry(entries, contact.getEmail(), 2);

            // remove the title again if no entries followed it
            if (preRemoveCount == entries.size()) {
                // The last entry here is the title just added.
                entries.remove(entries.size() - 1);
            }
        }
    }

    /**
     * TextUtils.isEmpty is true for null and "", so missing values add no row.
     */
    private void addEntry(List<Map.Entry<Integer, String>> entries, String address, int type) {
        if (!TextUtils.isEmpty(address)) {
            entries.add(new AbstractMap.SimpleEntry<>(type, address));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final IconHolder holder = (IconHolder) viewHolder;
        if (holder.viewType == 0) {
            bindTitleItem(holder, position);
        } else {
            bindIconItem(holder, position, holder.viewType);
            if (listener != null) {
                // A new listener is set on every bind. It reads the item at the position captured
                // at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(items.get(position));
                    }
                });
            }
        }
    }

    private void bindIconItem(IconHolder holder, int position, int viewType) {
        final int iconResource;
        // The holder may be recycled, so the tint is reset to white and any pending Picasso load
        // into this view is cancelled before a new one starts.
        holder.iconView.setColorFilter(0xFFFFFFFF);
        imageLoader.cancelRequest(holder.iconView);
        holder.titleView.setText(items.get(position).getValue());
        switch (viewType) {
            case 1:
                iconResource = R.drawable.link;
                break;

            case 2:
                iconResource = R.drawable.email;
                break;

            case 3:
                iconResource = R.drawable.call;
                break;

            case 4:
                iconResource = R.drawable.text;
                break;

            // An unknown type starts no image load.
            default:
                iconResource = 0;
        }

        if (iconResource != 0) {
            imageLoader.load(iconResource).into(holder.iconView);
        }
    }

    private void bindTitleItem(IconHolder holder, int position) {
        holder.titleView.setText(items.get(position).getValue());
        holder.titleView.setTypeface(titleTypeface);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both layouts are wrapped in IconHolder; view type 0 picks the title layout and any other
        // type picks the icon layout.
        final View v = inflater.inflate((viewType != 0) ? R.layout.list_item_icon : R.layout.list_item_title, parent, false);
        return new IconHolder(v, viewType);
    }

    protected void collectEntries(List<Map.Entry<Integer, String>> entries, List<Contact> contacts) {
        for (Contact contact : contacts) {
            addContactEntries(entries, contact);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry key set in addContactEntries is the view type.
        return items.get(position).getKey();
    }
}
