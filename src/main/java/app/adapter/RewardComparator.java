package app.adapter;

import android.text.TextUtils;

import com.midanor.building.model.RewardResponseObject;

import java.util.Comparator;

/**
 * Sorts by category, then by name. An empty or missing category or name sorts before any other
 * value.
 */
class RewardComparator implements Comparator<RewardResponseObject> {

    @Override
    public int compare(RewardResponseObject lhs, RewardResponseObject rhs) {
        int compare = 0;
        final String lhsCategory = orEmpty(lhs.getCategory());
        compare = lhsCategory.compareTo(orEmpty(rhs.getCategory()));
        if (compare == 0) {
            final String lhsName = orEmpty(lhs.getName());
            compare = lhsName.compareTo(orEmpty(rhs.getName()));
        }
        return compare;
    }

    private static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

}
