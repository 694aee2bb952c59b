/*
 * Lists settings entries identified by string resource ids, where each id is also the row's view
 * type. That type picks the layout in onCreateViewHolder and the binder in onBindViewHolder. The
 * profile row shows the cached user's photo and name, the support row is a group title, and the
 * rest get a title and a fixed icon. A tap passes the row's id to the listener.
 */
package app.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.UserResponse;
import com.midanor.building.model.UserResponseObject;
import com.squareup.picasso.Picasso;

import app.building.ui.PreferencesStore;
import app.image.ProfilePhotoTransformation;

public class SettingsAdapter extends BaseItemAdapter<Integer> {

    private final Picasso imageLoader;
    private final PreferencesStore userService;
    private final Typeface headerTypeface;

    public SettingsAdapter(PreferencesStore userService, Picasso imageLoader,
            ItemSelectionListener<Integer> listener) {
        super(listener);
        this.userService = userService;
        this.imageLoader = imageLoader;
        headerTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * The icon is chosen from type, which is the row's own id; an id with no matching case gets no
     * icon load.
     */
    private void bindSettingsIcon(IconHolder holder, int position, int type) {
        int imageRes = 0;
        TextView textView = holder.titleView;
        textView.setText(textView.getContext().getText(items.get(position)));
        switch (type) {
            case R.string.change_profile_photo:
                imageRes = R.drawable.circle;
                break;
            case R.string.email_support:
                imageRes = R.drawable.email;
                break;
            case R.string.mobile_access_key:
                imageRes = R.drawable.mobile_access_key;
                break;
            case R.string.change_password:
                imageRes = R.drawable.password;
                break;
            case R.string.logout:
                imageRes = R.drawable.logout;
                break;
            default:
                break;
        }
        if (imageRes != 0) {
            imageLoader.load(imageRes).into(holder.iconView);
        }
    }

    /**
     * Reads the user from the UserResponse cached in the preferences store. The photo loads only
     * when a URL is present and goes through ProfilePhotoTransformation; the name comes from
     * UserSummary.
     */
    private void bindProfile(IconHolder holder) {
        UserResponse userResponse = userService.getCached(UserResponse.class);
        UserResponseObject user = userResponse.getUser();
        String imageUrl = user.getPhotoUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            imageLoader.load(imageUrl)
                    .transform(new ProfilePhotoTransformation())
                    .into(holder.iconView);
        }
        UserSummary userSummary = new UserSummary(holder.titleView.getContext());
        holder.titleView.setText(userSummary.getUserName());
    }

    private void bindSupportRow(IconHolder holder, int position) {
        TextView textView = holder.titleView;
        textView.setText(textView.getContext().getText(items.get(position)));
        // Support rows use the light header typeface created in the constructor.
        holder.titleView.setTypeface(headerTypeface);
    }

    @Override
    public boolean isSelectable(int type, int position) {
        switch (type) {
            case R.string.profile:
            case R.string.support:
            case R.string.email_support:
            case R.string.logout:
                return false;
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconHolder vh = (IconHolder) holder;
        final int type = vh.viewType;
        switch (type) {
            case R.string.profile:
                bindProfile(vh);
                break;
            case R.string.support:
                bindSupportRow(vh, position);
                break;
            default:
                bindSettingsIcon(vh, position, type);
        }
        // The listener reads items at the bound position when clicked, which gives the row's
        // string id.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(items.get(position));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Profile and support get their own layouts; every other id shares the plain settings row
        // layout.
        switch (viewType) {
            case R.string.profile:
                layoutId = R.layout.list_item_settings_header;
                break;
            case R.string.support:
                layoutId = R.layout.list_item_group_title;
                break;
            default:
                layoutId = R.layout.list_item_settings;
        }
        final View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new IconHolder(v, viewType);
    }

}
