package app.adapter;

import android.text.TextUtils;

import com.midanor.building.model.RewardResponseObject;

import java.util.Comparator;

/**
 * Sorts by category, then by name. An empty left category or name stops the comparison, so those
 * rewards keep no defined order against their neighbours.
 */
class RewardComparator implements Comparator<RewardResponseObject> {

    @Override
    public int compare(RewardResponseObject lhs, RewardResponseObject rhs) {
        int compare = 0;
        final String lhsCategory = lhs.getCategory();
        if (!TextUtils.isEmpty(lhsCategory)) {
            compare = lhsCategory.compareTo(rhs.getCategory());
            if (compare == 0) {
                final String lhsName = lhs.getName();
                if (!TextUtils.isEmpty(lhsName)) {
                    compare = lhsName.compareTo(rhs.getName());
                }
            }
        }
        return compare;
    }

}
