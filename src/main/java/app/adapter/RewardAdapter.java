/*
 * Shows rewards as a sectioned grid: a header for each category, followed by rows of at most two
 * reward icons. setRewards sorts the rewards and flattens them into section entries. Each entry's
 * key is the view type (2 for a header, 0 for a row), and its value holds the rewards for that
 * entry. onBindViewHolder dispatches on that type, and each icon in a row reports its own reward
 * to the listener, wrapped in a new one-reward row entry.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.RewardResponseObject;
import com.squareup.picasso.Picasso;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.support.ImageUtils;

public class RewardAdapter extends SectionAdapter<List<RewardResponseObject>> {

    public RewardAdapter(Picasso picasso, ItemSelectionListener listener) {
        super(picasso, listener);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        final View v = inflater.inflate(R.layout.list_item_reward, parent, false);
        return new IconTextHolder(v, viewType);
    }

    /**
     * Sorts the caller's list in place with RewardComparator, so rewards of one category are
     * adjacent. Example with categories A, A, A, B: header A, row [A1, A2], row [A3], header B,
     * row [B1]. A single reward yields just one row and no header, and an empty list yields no
     * entries. A reward whose category is null starts a new header each time, since a null current
     * category always counts as a change.
     */
    public void setRewards(List<RewardResponseObject> rewards) {
        Collections.sort(rewards, new RewardComparator());

        // If there is only one offer, don't show header.
        boolean onlyOneItem = (rewards.size() == 1);
        List<AbstractMap.SimpleEntry<Integer, List<RewardResponseObject>>> groupedRewards = new ArrayList<>();
        String currentCategory = null;
        List<RewardResponseObject> categoryRewards = new ArrayList<>();
        // Chunk the rewards into sets that will fit on the grid and have a title for reach category.
        for (RewardResponseObject reward : rewards) {
            boolean noCategory = currentCategory == null || !currentCategory.equals(reward.getCategory());
            if (noCategory && !onlyOneItem) {
                // Before a new header, the previous category's partial row is flushed; at the
                // first header there is nothing to flush yet.
                if (!groupedRewards.isEmpty()) {
                    List<RewardResponseObject> rewardsTemp = new ArrayList<>(categoryRewards);
                    groupedRewards.add(new AbstractMap.SimpleEntry<>(0, rewardsTemp));
                    categoryRewards.clear();
                }
                List<RewardResponseObject> title = new ArrayList<>();
                title.add(reward);
                groupedRewards.add(new AbstractMap.SimpleEntry<>(2, title));
                currentCategory = reward.getCategory();
            }
            // A row holds at most two rewards, matching the two icon views used in bindRewardRow.
            if (categoryRewards.size() >= 2) {
                List<RewardResponseObject> offers = new ArrayList<>(categoryRewards);
                groupedRewards.add(new AbstractMap.SimpleEntry<>(0, offers));
                categoryRewards.clear();
            }
            categoryRewards.add(reward);
        }
        if (!categoryRewards.isEmpty()) {
            List<RewardResponseObject> offers = new ArrayList<>(categoryRewards);
            groupedRewards.add(new AbstractMap.SimpleEntry<>(0, offers));
        }
        replaceItems(groupedRewards);
    }

    /**
     * Rows have one or two rewards, so the two-slot images array always has room. Pending loads on
     * both icons are cancelled first so a recycled row cannot receive a stale image.
     */
    protected void bindRewardRow(BaseHolder vh, int position, int type) {
        ImageView[] images = new ImageView[2];
        final IconTextHolder iconHolder = (IconTextHolder) vh;
        imageLoader.cancelRequest(iconHolder.primaryIcon);
        imageLoader.cancelRequest(iconHolder.secondaryIcon);
        AbstractMap.SimpleEntry<Integer, List<RewardResponseObject>> entry = items.get(position);
        images[0] = iconHolder.primaryIcon;
        images[1] = iconHolder.secondaryIcon;
        List<RewardResponseObject> rewards = entry.getValue();
        // A one-reward row hides the second icon, which a recycled holder may still show.
        iconHolder.secondaryIcon.setVisibility(rewards.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        for (int index = 0; index < rewards.size(); index++) {
            RewardResponseObject reward = rewards.get(index);
            ImageView imageView = images[index];
            String iconImageUrl = reward.getIconUrl();
            // Border and image are both reset when absent, so nothing from a previous reward
            // carries over to this slot.
            if (!TextUtils.isEmpty(reward.getBorderColor())) {
                ImageUtils.applyBorder(imageView, reward.getBorderColor());
            } else {
                imageView.setBackground(null);
            }
            if (!TextUtils.isEmpty(iconImageUrl)) {
                imageLoader.load(iconImageUrl).into(imageView);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    protected void bindHeader(IconHolder holder, int position) {
        AbstractMap.SimpleEntry<Integer, List<RewardResponseObject>> categoryHeaderEntry = items.get(position);
        // A header entry's only reward supplies the category shown as its title.
        holder.titleView.setText(categoryHeaderEntry.getValue().get(0).getCategory());
        holder.titleView.setTypeface(headerTypeface);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseHolder vh = (BaseHolder) holder;
        final int type = vh.viewType;
        switch (type) {
            case 2:
                bindHeader((IconHolder)vh, position);
                break;
            default:
                final IconTextHolder iconTextHolder = (IconTextHolder) vh;
                bindRewardRow(vh, position, type);
                if (listener != null) {
                    final List<RewardResponseObject> rewards = items.get(position).getValue();
                    final ImageView[] images = new ImageView[]{ iconTextHolder.primaryIcon, iconTextHolder.secondaryIcon };

                    // Only the icons that hold a reward get a listener, each bound to the reward
                    // at its own index.
                    for (int index = 0; index < rewards.size(); index++) {
                        final int position_ = index;

                        images[index].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<RewardResponseObject> selection = new ArrayList<>();
                                selection.add(rewards.get(position_));
                                listener.onItemSelected(new AbstractMap.SimpleEntry<>(0, selection));
                            }
                        });
                    }
                }
                break;
        }
    }

}
